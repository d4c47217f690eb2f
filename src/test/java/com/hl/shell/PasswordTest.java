/*
 * Tests password changes for a logged-in user and the two forgotten-password flows. Shared helpers
 * fill form fields by index and press a button, then wait for a given toast. They are also used by
 * other test classes. Because the tests change passwords on the shared stub server, `restoreSeed`
 * puts the seeded values back after each test.
 */
package com.hl.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.LoginActivity;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.TestSupport;
import com.hl.wallet.ui.activity.ForgetActivity;
import com.hl.wallet.ui.fragment.EditLoginPsdFragment;
import com.hl.wallet.ui.fragment.EditPayPsdFragment;
import com.hl.wallet.ui.fragment.FindPwdFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PasswordTest {
    /**
     * `ids` and `texts` are paired by position; there must be at least as many texts as ids.
     */
    static void fill(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(texts[i]);
    }

    /**
     * Presses the button and returns only once the latest toast equals the expected text.
     */
    static void submit(Activity a, int button, String toast) {
        a.findViewById(button).performClick();
        TestSupport.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void restoreSeed() {
        // Resets the login and pay passwords of the two users these tests change, so other tests
        // can log in with the seed values.
        TestSupport.server().user("13800000003").fluentPut("loginPwd", "123456").put("payPwd", "666666");
        TestSupport.server().user("13800000004").put("loginPwd", "123456");
    }

    /**
     * Field order is old password, new password, confirmation, matching the order of the texts
     * passed to `fill`.
     */
    private final int[] form = {R.id.et_old, R.id.et_psd, R.id.et_confirm_psd};

    @Test
    public void changeLoginAndPayPassword() {
        TestSupport.login("13800000003", "123456");
        RoadActivity road = TestSupport.road(EditLoginPsdFragment.newInstance());
        fill(road, form, "bad", "abc123", "abc123");
        // A wrong old password only shows a toast, so the screen must stay open for the retry.
        submit(road, R.id.b_edit, "原登录密码错误");
        assertFalse(road.isFinishing());
        fill(road, form, "123456", "abc123", "abc123");
        submit(road, R.id.b_edit, "Password changed");
        assertTrue(road.isFinishing());
        assertEquals("abc123", TestSupport.server().user("13800000003").getString("loginPwd"));
        // A successful change updates the server record and the locally stored user too.
        assertEquals("abc123", PreferenceManager.getInstance().getCurrentUser().getLoginPwd());

        // A fresh host activity is needed because the previous one finished on success.
        road = TestSupport.road(EditPayPsdFragment.newInstance());
        fill(road, form, "000000", "135790", "135790");
        submit(road, R.id.b_edit, "原支付密码错误");
        fill(road, form, "666666", "135790", "135790");
        submit(road, R.id.b_edit, "修改支付密码成功");
        assertTrue(road.isFinishing());
        assertEquals("135790", TestSupport.server().user("13800000003").getString("payPwd"));
    }

    @Test
    public void resetForgottenPasswordBySmsCode() {
        // The server is touched first so it is running before the signed-out login screen starts.
        TestSupport.server();
        DemoHelper.getInstance().logout(false, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((TextView) forget.findViewById(R.id.et_name)).setText("13800000004");
        forget.findViewById(R.id.tv_code).performClick();
        // Pressing the code button makes the server issue a code. It is read back from the server,
        // since nothing in the UI shows it.
        TestSupport.await(() -> TestSupport.server().authCode("13800000004") != null);
        int[] ids = {R.id.et_code, R.id.et_psd, R.id.et_confirm_psd};
        fill(forget, ids, "x", "pwd444", "pwd444");
        submit(forget, R.id.b_edit, "验证码错误");
        // The correct code is only known once the server has issued it, so this second fill reads
        // it directly.
        fill(forget, ids, TestSupport.server().authCode("13800000004"), "pwd444", "pwd444");
        submit(forget, R.id.b_edit, "找回密码成功.");
        assertTrue(forget.isFinishing());
        assertEquals("pwd444", TestSupport.server().user("13800000004").getString("loginPwd"));

        // The same user now goes through the standalone find-password fragment, which asks for a
        // new code.
        RoadActivity road = TestSupport.road(FindPwdFragment.newInstance());
        ((TextView) road.findViewById(R.id.et_login_code)).setText("13800000004");
        road.findViewById(R.id.tv_auth_code).performClick();
        TestSupport.await(() -> TestSupport.server().authCode("13800000004") != null);
        // A different new password from the first flow, so the next wait can tell this reset
        // apart.
        fill(road, new int[]{R.id.et_author_code, R.id.et_login_psd}, TestSupport.server().authCode("13800000004"), "pwd4444");
        road.findViewById(R.id.b_find).performClick();
        TestSupport.await(() -> "pwd4444".equals(TestSupport.server().user("13800000004").getString("loginPwd")));
        TestSupport.await(() -> !road.findViewById(R.id.tv_auth_code).isEnabled());   // the resend countdown runs
        // Swapping in an empty fragment detaches the find-password screen while its resend
        // countdown is still running.
        road.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new Fragment()).commitNow();   // the screen is left
        // Advances the clock two seconds with the countdown still pending after its screen is
        // gone.
        TestSupport.tick(2000);
    }
}
