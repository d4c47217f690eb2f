/*
 * Shows a QR code built from the current user's id and lets the user scan another code. The scan
 * starts with request code 10010, and its result comes back in onActivityResult. On success the
 * decoded text is posted as a user id to a user-load endpoint, and the returned EaseUser opens
 * PayActivity. A decode failure shows a toast, and a server error goes to handleError.
 */
package com.hl.wallet.shopowner.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.ui.activity.PayActivity;
import com.hl.wallet.utils.SizeUtils;
import com.hl.wallet.utils.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Describe: 收款
 */
public class GetMoneyFragment extends BaseFragment {

    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.b_scan)
    Button bScan;

    public static BaseFragment newInstance() {
        GetMoneyFragment getMoneyFragment = new GetMoneyFragment();
        return getMoneyFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_money_get;
    }

    @Override
    protected void initView() {
        // Encodes mUser's id into a square bitmap 220 dp per side, so mUser must be non-null by
        // the time initView runs.
        Bitmap bitmap = CodeUtils.createImage(mUser.getId(), SizeUtils.dp2px(220), SizeUtils.dp2px(220), null);
        ivQr.setImageBitmap(bitmap);
    }


    @OnClick(R.id.b_scan)
    public void onClick() {
        // 10010 must match the check in onActivityResult, or the scan result is ignored.
        startActivityForResult(new Intent(mActivity, CaptureActivity.class), 10010);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, or null extras below, ends handling with no message.
        if (requestCode == 10010 && data != null) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            // Result types other than success and failure are ignored silently.
            if (extras.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                requestUserAllInfo(extras.getString(CodeUtils.RESULT_STRING));
            } else if (extras.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                ToastUtils.showShort("解析二维码失败");
            }
        }
    }

    private void requestUserAllInfo(String userId) {
        // Posts the raw scanned string as the request body and parses the reply as an EaseUser.
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserLoad.ashx", userId, EaseUser.class, result -> {
            if (result.isSuccess()) {
                EaseUser user = result.getItemObj();
                // A successful reply with no user object does nothing.
                if (user == null) return;
                // Opens PayActivity for the scanned user, passing 900014 and an empty trailing
                // string.
                PayActivity.startActivity(mActivity, user, 900014, "");
            } else {
                handleError(result);
            }
        });
    }
}
