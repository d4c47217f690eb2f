/*
 * Shows one user's nickname, login code, name and avatar. The screen first draws what the app
 * already holds for the chat id. It then asks the server for that user by the decrypted login
 * code. On success it saves the answer through DemoHelper and redraws; on error it only shows the
 * server's message as a toast.
 */
package com.hl.HlChat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.wallet.utils.ToastUtils;
import com.hyphenate.EMValueCallBack;

/** One user's profile (extra "username": the chat id, i.e. the encrypted login code), refreshed from the server. */
public class UserProfileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.user_profile);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Encrypted chat id: the cache lookup uses it as is, while the server request uses its
        // decrypted form.
        String username = getIntent().getStringExtra("username");
        show(DemoHelper.getInstance().getUserInfo(username));
        DemoHelper.getInstance().getUserProfileManager().asyncGetUserInfo(DesUtils.decrypt(username), new EMValueCallBack<EaseUser>() {
            @Override
            public void onSuccess(EaseUser user) {
                // Saved before the finishing check, so the cache is updated even when the screen
                // has already closed.
                DemoHelper.getInstance().saveUser(user);
                if (!isFinishing()) show(user);
            }

            @Override
            public void onError(int error, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    private void show(EaseUser user) {
        // Decrypted once and used both as the shown login code and as the nickname when none is
        // set.
        String loginCode = DesUtils.decrypt(user.getUsername());
        ((TextView) findViewById(R.id.tv_nickname)).setText(TextUtils.isEmpty(user.getNickname()) ? loginCode : user.getNickname());
        ((TextView) findViewById(R.id.tv_username)).setText(loginCode);
        ((TextView) findViewById(R.id.tv_name)).setText(user.getName());
        Glide.with(this).load(user.getAvatar()).apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar))
                .into((ImageView) findViewById(R.id.iv_avatar));
    }
}
