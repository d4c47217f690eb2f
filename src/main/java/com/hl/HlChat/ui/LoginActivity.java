/*
 * Checks that both fields are filled, posts them to the login endpoint, then logs into the chat
 * client with the returned user and opens the main screen. The button is disabled from the post
 * until either step fails, so a second tap cannot start a parallel login. The user becomes current
 * only after the chat login succeeds.
 */
package com.hl.HlChat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.ui.activity.ForgetActivity;
import com.hl.wallet.utils.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Login screen: login code and password go to UserLogin; on success the user is stored, the chat
 * session is opened under the encrypted login code and the main screen starts.
 */
public class LoginActivity extends BaseActivity {
    private EditText etUsername;
    private EditText etPassword;
    private Button bLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        bLogin = findViewById(R.id.b_login);
        bLogin.setOnClickListener(v -> login());
        findViewById(R.id.tv_forget).setOnClickListener(v -> startActivity(new Intent(this, ForgetActivity.class)));
    }

    private void login() {
        // Leading and trailing spaces are dropped from both the login code and the password.
        final String code = etUsername.getText().toString().trim();
        final String pwd = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.login_empty);
            return;
        }
        EaseUser postUser = new EaseUser();
        postUser.setUsername(code);
        postUser.setLoginPwd(pwd);
        bLogin.setEnabled(false);
        // On failure, the server's message is shown if it has one, otherwise the generic failure
        // text, and the button is enabled again.
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserLogin.ashx", postUser, EaseUser.class, rst -> {
            EaseUser item = rst.getItemObj();
            if (!rst.isSuccess() || item == null) {
                bLogin.setEnabled(true);
                ToastUtils.showShort(TextUtils.isEmpty(rst.getMessage()) ? getString(R.string.login_failed) : rst.getMessage());
                return;
            }
            // The stored profile gets the typed password and the encrypted login code, which is
            // the same chat id the chat login below uses.
            item.setLoginPwd(pwd);
            item.setUsername(DesUtils.encrypt(code));
            EMClient.getInstance().login(item.getUsername(), pwd, new EMCallBack() {
                @Override
                public void onSuccess() {
                    DemoHelper.getInstance().getUserProfileManager().setCurrentUser(item);
                    // Loads the locally stored conversations and groups, which the main screen's
                    // contact sync and the forwarding pickers read.
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onError(int code, String error) {
                    // Enables the button again so the user can retry, and shows the chat client's
                    // error text.
                    bLogin.setEnabled(true);
                    ToastUtils.showShort(error);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        });
    }
}
