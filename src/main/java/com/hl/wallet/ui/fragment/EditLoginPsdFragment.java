/*
 * Screen for changing the login password. A click on the edit button reads the old, new and
 * confirmation fields and stops with a toast on empty or mismatched input. Otherwise it posts the
 * old and new values as JSON. On success the stored current user gets the new password and is
 * saved back through PreferenceManager before the hosting activity closes. On failure the server's
 * message is shown as a toast.
 */
package com.hl.wallet.ui.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.HlChat.bean.ChangePwdInfo;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.utils.ToastUtils;

/** 修改登录密码
 * */
public class EditLoginPsdFragment extends BaseFragment {

    @BindView(R.id.et_old)
    EditText etOld;

    @BindView(R.id.et_psd)
    EditText etPsd;

    @BindView(R.id.et_confirm_psd)
    EditText etConfirmPsd;

    public static BaseFragment newInstance() {
        return new EditLoginPsdFragment();
    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.pwd_change);
    }


    @OnClick(R.id.b_edit)
    public void onClick() {
        // Each value is trimmed, so leading or trailing spaces never become part of a password.
        final String oldPsd=etOld.getText().toString().trim();
        final String psd=etPsd.getText().toString().trim();
        String comPsd=etConfirmPsd.getText().toString().trim();
        if(TextUtils.isEmpty(oldPsd)){
            ToastUtils.showShort("原登录密码不能为空！");
            return;
        }

        if(TextUtils.isEmpty(psd)){
            ToastUtils.showShort("登录密码不能为空！");
            return;
        }

        // Only the new and confirmation values are compared, and psd is already known to be
        // non-empty here, so a blank confirmation fails at this check.
        if(!comPsd.equals(psd)){
            ToastUtils.showShort("登录密码两次输入不一致！");
            return;
        }

        final EaseUser user= PreferenceManager.getInstance().getCurrentUser();
        // With no stored user there would be nothing to update after success, so the request is
        // not sent at all and no message is shown.
        if(user==null)return;
        ChangePwdInfo info=new ChangePwdInfo();
        info.pwdOld=oldPsd;
        info.pwdNew =psd;

        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/UserMgr/UserChangePwd.ashx", info, (result) -> {
            if (!result.isSuccess()) {
                ToastUtils.showShort(result.getMessage());
            } else {
                // The local copy changes only after the server accepts the request, so a failed
                // change leaves the stored login password untouched.
                user.setLoginPwd(psd);
                PreferenceManager.getInstance().setCurrentUser(user);
                ToastUtils.showShort(R.string.pwd_change_success);
                mActivity.finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_login_psd;
    }
}
