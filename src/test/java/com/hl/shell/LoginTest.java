/*
 * Drives the login screen against the stub server, first with a wrong password and then the right
 * one. A wrong password only shows a toast and the screen stays open. The right one finishes the
 * screen and starts the main activity. It also signs the chat client in under the encrypted phone
 * number and stores the server's user record locally.
 */
package com.hl.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.LoginActivity;
import com.hl.HlChat.ui.MainActivity;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.TestSupport;
import com.hl.easeui.utils.DesUtils;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginTest {
    @Test
    public void wrongPasswordStaysThenRightOneOpensMain() {
        // Starts or gets the stub server before the login screen makes any request.
        TestSupport.server();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) a.findViewById(R.id.et_password)).setText("bad");
        a.findViewById(R.id.b_login).performClick();
        TestSupport.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed attempt the screen must stay open, so the same activity can be used again
        // for the second try.
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_password)).setText("123456");
        a.findViewById(R.id.b_login).performClick();
        TestSupport.await(a::isFinishing);
        // The next started activity after login must be the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DesUtils.encrypt("13800000001"), EMClient.getInstance().getCurrentUser());
        // The locally stored user carries the server's id, not the phone number.
        assertEquals("u1001", PreferenceManager.getInstance().getCurrentUser().getId());
    }
}
