/*
 * Checks editing the logged-in user's own profile from the settings tab, and opening another
 * user's profile card. A nickname edited through the dialog and an avatar chosen through the
 * picture selector must both reach the server. The avatar must also reach the stored user.
 * `restoreSeed` writes both back to the server afterwards, since they change a shared seed user.
 */
package com.hl.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.MainActivity;
import com.hl.HlChat.ui.UserProfileActivity;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.TestSupport;
import com.hl.easeui.utils.DesUtils;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProfileTest {
    @After
    public void restoreSeed() {
        // Puts back the nickname and avatar that the test changes on the stub server.
        TestSupport.server().user("13800000002").fluentPut("nickname", "小红").put("avatar", "~/files/avatar.png");
    }

    @Test
    public void nicknameAndAvatarChangeOnServerAndCardOpensProfile() throws Exception {
        TestSupport.login("13800000002", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_settings).performClick();
        TextView nick = main.findViewById(R.id.tv_nickname);
        // The nickname is loaded in the background, so the label is waited on before it is
        // clicked.
        TestSupport.await(() -> "小红".equals(nick.getText().toString()));
        nick.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(dialog).getView()).setText("红红");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> "红红".equals(nick.getText().toString()));
        assertEquals("红红", TestSupport.server().user("13800000002").getString("nickname"));

        // The avatar image is copied to a temporary file because the selector result must name a
        // real path on disk.
        File png = File.createTempFile("avatar", ".png");
        Files.copy(TestSupport.class.getResourceAsStream("/stubserver/files/avatar.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        main.findViewById(R.id.iv_avatar).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The selection is placed on the selector's intent before it is built; the selector then
        // returns it in its result intent.
        pick.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new String[]{png.getPath()});
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        // The selector's result is delivered to the main screen as a successful pick, which starts
        // the upload.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The uploaded avatar is stored under a path containing the user's id.
        TestSupport.await(() -> TestSupport.server().user("13800000002").getString("avatar").contains("Avatar/u1002/"));
        TestSupport.await(() -> PreferenceManager.getInstance().getCurrentUser().getAvatar().contains("Avatar/u1002/"));

        // Another user's card is opened by passing their encrypted phone number as the username
        // extra.
        Intent card = new Intent(main, UserProfileActivity.class).putExtra("username", DesUtils.encrypt("13800000003"));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, card).setup().get();
        TestSupport.await(() -> "王大山".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("老王", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
