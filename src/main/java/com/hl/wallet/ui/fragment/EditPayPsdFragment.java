/*
 * Screen for changing the payment password, with the same checks as the login-password screen plus
 * one more: the new password must be exactly six characters. Accepted input is posted as old and
 * new values in JSON. Success shows a toast and goes back. Failure is passed to the base class's
 * handleError. No locally stored user data is touched.
 */
package com.hl.wallet.ui.fragment;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.HlChat.bean.ChangePwdInfo;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.utils.ToastUtils;

/** 修改支付密码
 * */
public class EditPayPsdFragment extends BaseFragment {

    @BindView(R.id.et_old)
    EditText etOld;

    @BindView(R.id.et_psd)
    EditText etPsd;

    @BindView(R.id.et_confirm_psd)
    EditText etConfirmPsd;

    @BindView(R.id.b_edit)
    Button bEdit;

    public static BaseFragment newInstance() {
        return new EditPayPsdFragment();
    }

    @Override
    protected void initView() {
    }

    @OnClick(R.id.b_edit)
    public void onClick() {
        final String oldPsd = etOld.getText().toString().trim();
        final String psd = etPsd.getText().toString().trim();
        // The confirmation is compared by content only; it is never checked for emptiness on its
        // own.
        final String comPsd = etConfirmPsd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPsd)) {
            ToastUtils.showShort("原支付密码不能为空！");
            return;
        }

        if (TextUtils.isEmpty(psd)) {
            ToastUtils.showShort("支付密码不能为空！");
            return;
        }

        if (!comPsd.equals(psd)) {
            ToastUtils.showShort("支付密码两次输入不一致！");
            return;
        }

        // The length is taken after trimming, so "12345 " counts as five characters and is
        // rejected; the characters themselves are not checked, so any six pass.
        if (psd.length() != 6) {
            ToastUtils.showShort("支付密码必须是6位！");
            return;
        }

        ChangePwdInfo info = new ChangePwdInfo();
        info.pwdOld = oldPsd;
        info.pwdNew = psd;

        // The same ChangePwdInfo shape used for the login password is sent, only to a different
        // endpoint.
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/UserMgr/UserChangePayPwd.ashx", info, (result) -> {
            if (result.isSuccess()) {
                ToastUtils.showShort("修改支付密码成功");
                goBack();
            } else handleError(result);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_pay_psd;
    }
}
