/*
 * Runs the forgot-password screen, where the user enters an 11-digit phone number, an SMS code and
 * a new login password. Typing in the phone field shows the clear button and enables the send-code
 * text only at exactly 11 characters while no countdown is running. A successful send-code request
 * starts a 60-second CountDownTimer that keeps the send-code text disabled. Submitting validates
 * the fields in order, posts them as JSON and closes the screen after a short success tip. The
 * timer field is shared by the text watcher, the countdown callbacks and onDestroyView, and null
 * in it means that no countdown is active.
 */
package com.hl.wallet.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.HlChat.bean.RegisterInfo;
import com.hl.HlChat.utils.KeyboardUtils;
import com.hl.HlChat.widget.AlphaImageButton;
import com.hl.HlChat.widget.CommonShapeButton;
import com.hl.HlChat.widget.prompt.TipLoadDialog;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * @Description: 忘记密码
 */

public class FindPwdFragment extends BaseFragment {

    @BindView(R.id.et_login_code)
    EditText etLoginCode;
    @BindView(R.id.iv_clear)
    AlphaImageButton ivClear;
    @BindView(R.id.et_author_code)
    EditText etAuthorCode;
    @BindView(R.id.et_login_psd)
    EditText etLoginPsd;
    @BindView(R.id.b_find)
    CommonShapeButton bFind;
    @BindView(R.id.tv_auth_code)
    TextView tvCode;

    /**
     * Countdown length in seconds; countDownAuthCode multiplies it by 1000, so 60 gives a 60000 ms
     * timer.
     */
    private long timeDown = 60L;// 倒计时时长（秒）

    public static FindPwdFragment newInstance() {
        Bundle args = new Bundle();

        FindPwdFragment fragment = new FindPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.password_find);
        tvCode.setText("发送验证码");
        // Starts disabled because the phone field is empty; only the text watcher or a finished
        // countdown enables it.
        tvCode.setEnabled(false);

        etLoginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
                // The timer check keeps a running countdown in control of the send-code text. For
                // example, retyping the 11th digit during a countdown does not enable a second
                // send.
                if (code.length() == 11 && timer == null) {
                    tvCode.setEnabled(true);
                    tvCode.setTextColor(Color.parseColor("#707070"));
                } else {
                    tvCode.setEnabled(false);
                    tvCode.setTextColor(Color.parseColor("#cccccc"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) disposable.dispose();
    }

    @Override
    public void onDestroyView() {
        if (timer != null) timer.cancel();   // its ticks write to the views being unbound
        timer = null;
        super.onDestroyView();
    }

    @OnClick({R.id.b_find, R.id.iv_back, R.id.iv_clear, R.id.tv_auth_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                mActivity.onBackPressed();
                break;
            case R.id.iv_clear: //清除输入
                etLoginCode.setText("");
                break;
            case R.id.b_find: // 找回
                findIt();
                break;
            case R.id.tv_auth_code: // 获取短信验证码
                sendCode();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void findIt() {
        // Each value is trimmed, so input made only of spaces counts as empty and fails the checks
        // below.
        String phone = etLoginCode.getText().toString().trim();
        String psd = etLoginPsd.getText().toString().trim();
        String authCode = etAuthorCode.getText().toString().trim();

        // Checks run in a fixed order (empty phone, phone length, SMS code, password), and each
        // failure shows a toast and returns before any request is made.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入账号");
            KeyboardUtils.hideSoftInput(etLoginCode);
            return;
        }

        if (phone.length() != 11) {
            ToastUtils.showShort("请输入正确的11位手机号码!");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showShort("请输入短信验证码");
            etAuthorCode.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            ToastUtils.showShort("请输入新的登录密码");
            KeyboardUtils.hideSoftInput(etLoginPsd);
            return;
        }
        // The dialog is created before the request so that the callback below can dismiss the same
        // instance.
        TipLoadDialog tipLoadDialog = getLoadingDlg("找回中...");
        tipLoadDialog.show();

        RegisterInfo info = new RegisterInfo();
        info.username = phone;
        info.authCode = authCode;
        info.loginPwd = psd;

        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserFindPwd.ashx", info, result -> {
            // Skips dismissal once the host activity is finishing, because its window may already
            // be going away.
            if (!mActivity.isFinishing()) {
                tipLoadDialog.dismiss();
            }
            if (!result.isSuccess()) {
                Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // On success the tip stays for 1000 ms, and its dismiss listener then leaves the
                // screen by going back.
                getSuccessDlg("找回成功！")
                        .setTipTime(1000)
                        .setDismissListener(() -> {
                            mActivity.onBackPressed();
                        })
                        .show();
            }
        });

    }

    private void sendCode() {

        // Only emptiness is checked here; the 11-character rule is enforced by the text watcher,
        // which enables this control.
        String phone = etLoginCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mActivity, getResources().getString(R.string.phone_code_cannot_be_empty),
                    Toast.LENGTH_SHORT).show();
            etLoginCode.requestFocus();
            return;
        }

        // The phone number is URI-encoded before it is added to the query string, so characters
        // such as '+' or '&' cannot change the query.
        OkHttpHelper.getInstance().get("http://203.0.113.10:8090/App/SysMgr/AuthCodeSend.ashx?loginCode=" + Uri.encode(phone), result -> {
            if (result.isSuccess()) {

                // The countdown starts only after the server reports success; on failure the text
                // stays enabled so the user can retry.
                countDownAuthCode();

            } else {
                Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void clearAuthCode(View view) {
        etAuthorCode.setText("");
    }

    private Disposable disposable;
    private CountDownTimer timer;

    private void countDownAuthCode() {
        // Ticks every 1000 ms for timeDown seconds. Each tick shows the remaining whole seconds by
        // integer division; for example, 59500 ms shows 59.
        timer = new CountDownTimer(timeDown * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (mActivity.isFinishing()) return;

                tvCode.setEnabled(false);
                tvCode.setText(String.format(getString(R.string.auth_code_resend), millisUntilFinished / 1000));
                tvCode.setTextColor(Color.parseColor("#cccccc"));
            }

            public void onFinish() {
                // Clears the field first, even if the activity is finishing, so the text watcher
                // can enable sending again.
                timer = null;
                if (mActivity.isFinishing()) return;

                // Re-enables sending whatever the phone field now holds; the 11-character rule is
                // applied again only at the next text change.
                tvCode.setEnabled(true);
                tvCode.setText(R.string.auth_code_send);
                tvCode.setTextColor(Color.parseColor("#707070"));
            }
        };
        timer.start();
    }

}
