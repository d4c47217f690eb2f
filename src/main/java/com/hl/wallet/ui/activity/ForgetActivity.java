/*
 * Password-recovery screen: the user types a phone number, requests a verification code, then
 * submits the code with a new password. The send-code button is enabled only while the phone field
 * holds exactly 11 characters and no countdown is running. A successful send starts a 60-second
 * CountDownTimer that keeps the button disabled and shows the seconds left. When the timer ends it
 * clears the shared timer field. Submission checks the fields locally before posting them, and the
 * back button returns to the login screen.
 */
package com.hl.wallet.ui.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.HlChat.bean.RegisterInfo;
import com.hl.HlChat.ui.LoginActivity;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.utils.StatusBarUtils;
import com.hl.wallet.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public class ForgetActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText  etName;
    @BindView(R.id.et_code)
    EditText  etCode;
    @BindView(R.id.tv_code)
    TextView  tvCode;
    @BindView(R.id.et_psd)
    EditText  etPsd;
    @BindView(R.id.et_confirm_psd)
    EditText  etConfirmPsd;
    @BindView(R.id.b_edit)
    Button    bEdit;
    @BindView(R.id.tv_back)
    TextView  tvBack;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * Countdown length in seconds, multiplied by 1000 for the timer, so 60 gives a 60000 ms run
     * that ticks once per second.
     */
    private final int timeDown = 60;

    private Disposable disposable;

    /**
     * Non-null only while a countdown runs; the text watcher reads it to keep the send-code button
     * disabled, and onFinish sets it back to null.
     */
    private CountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        StatusBarUtils.immersive(mActivity, llRoot);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing the 11th digit enables the button only when timer is null;
                // editing the number during a countdown leaves it disabled even if it returns to
                // 11 characters.
                if (s.length() == 11 && timer == null) {
                    tvCode.setEnabled(true);
                    tvCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_code_drawable));
                } else {
                    tvCode.setEnabled(false);
                    tvCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_code_drawable_disable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_code, R.id.b_edit, R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                sendAuthCode();
                break;
            case R.id.b_edit:
                findPsd();
                break;
            case R.id.tv_back:
                // Back opens the login screen explicitly and finishes this one, rather than only
                // popping the back stack.
                startAnotherActivity(LoginActivity.class);
                finish();
                break;
        }
    }

    /**
     * 找回密码
     */
    private void findPsd(){
        // Every field is trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String name = etName.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String psd = etPsd.getText().toString().trim();
        String confirmPsd = etConfirmPsd.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("手机号不能为空.");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("验证码不能为空.");
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            ToastUtils.showShort("登录密码不能为空.");
            return;
        }
        // The confirmation field is not checked for emptiness on its own; an empty confirmation is
        // rejected only through this mismatch check against a non-empty password.
        if (!psd.equals(confirmPsd)) {
            ToastUtils.showShort("两次登录密码不一致.");
            return;
        }
        RegisterInfo info = new RegisterInfo();
        info.username = name;
        info.authCode = code;
        info.loginPwd = psd;

        // On success the screen just finishes; failures are handed to the base class's
        // handleError.
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserFindPwd.ashx", info, result -> {
            if (result.isSuccess()) {
                ToastUtils.showShort("找回密码成功.");
                finish();
            } else {
                handleError(result);
            }
        });
    }

    public void sendAuthCode() {
        // Only emptiness is checked here; the 11-character rule is applied only through the
        // watcher that enables the button.
        String phone = etName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getResources().getString(R.string.phone_code_cannot_be_empty), Toast.LENGTH_SHORT).show();
            etName.requestFocus();
            return;
        }
        // The countdown starts only after the server reports success, so a failed send shows the
        // server message and leaves the button usable.
        OkHttpHelper.getInstance().get("http://203.0.113.10:8090/App/SysMgr/AuthCodeSend.ashx?loginCode=" + phone, result -> {
            if (result.isSuccess()) {
                countDownAuthCode();
            } else {
                ToastUtils.showShort(result.getMessage());
            }
        });
    }

    //倒计时
    private void countDownAuthCode() {
        // Cancels any running countdown so that two timers never update the button at the same
        // time.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every 1000 ms; millisUntilFinished / 1000 is integer division, so 4500 ms left
        // shows as 4.
        timer = new CountDownTimer(timeDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCode.setEnabled(false);
                tvCode.setText(String.format(getString(R.string.auth_code_resend), millisUntilFinished / 1000));
                tvCode.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_code_drawable_disable));
            }

            @Override
            public void onFinish() {
                // Clearing the field lets the text watcher enable the button again on the next
                // edit of the phone number.
                timer = null;
                tvCode.setEnabled(true);
                tvCode.setText(R.string.auth_code_send);
                tvCode.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_code_drawable));
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks cannot touch views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
