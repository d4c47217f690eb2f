/*
 * Tests where the splash screen leads. With no stored user it opens login. With a stored user it
 * logs in again, opens the main screen and leaves a new token and an 8-character token key.
 */
package com.hl.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.ui.LoginActivity;
import com.hl.HlChat.ui.MainActivity;
import com.hl.HlChat.ui.SplashActivity;
import com.hl.TestSupport;
import com.hl.easeui.utils.NetConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SplashTest {
    /**
     * Waits until the splash screen has started something, then returns that activity's class
     * name.
     */
    private static String next(SplashActivity a) {
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void nobodyStoredOpensLogin() {
        DemoHelper.getInstance().logout(false, null);
        assertEquals(LoginActivity.class.getName(), next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void storedUserIsLoggedInAgainAndOpensMain() {
        String oldToken = TestSupport.login("13800000001", "123456").getToken();
        // Clearing the token and key means any values present afterwards were set by the splash
        // login.
        NetConstant.TOKEN = "";
        NetConstant.TOKEN_KEY = "";
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        // The new token must differ from the one issued by the earlier login.
        assertNotEquals(oldToken, NetConstant.TOKEN);
        assertEquals(8, NetConstant.TOKEN_KEY.length());
    }
}
