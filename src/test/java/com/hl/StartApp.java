/*
 * Drives the app under Robolectric from launch to the settings tab, printing the visible text of
 * each screen. It starts the shared stub server and launches the package's launch activity. It
 * then follows each started intent with next and launch, fills the login fields and clicks login.
 * Finally it opens the main screen and its settings tab. Login counts as failed when a toast
 * appears before the login screen finishes.
 */
package com.hl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.LoginActivity;
import com.hl.HlChat.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user does (README start command): the stub server, the launcher activity, the login screen
 * filled in with -Dhlchat.user / -Dhlchat.password (a seeded account by default), then the main screen; prints
 * what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {
    @Test
    public void start() throws Exception {
        stubserver.StubServer server = TestSupport.server();
        System.out.println("Stub server on 127.0.0.1:" + server.port());
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, as a device launcher would get it.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print(splash);
        Activity login = launch(next(splash));
        print(login);
        ((EditText) login.findViewById(R.id.et_username)).setText(System.getProperty("hlchat.user", "13800000001"));
        ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("hlchat.password", "123456"));
        System.out.println("Clicking: " + ((TextView) login.findViewById(R.id.b_login)).getText());
        login.findViewById(R.id.b_login).performClick();
        // Stops waiting on either outcome: the login screen finishing, or any toast being shown.
        TestSupport.await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (!login.isFinishing()) throw new AssertionError("Login failed: " + ShadowToast.getTextOfLatestToast());
        Activity main = launch(next(login));
        // Lets background work started by the main screen post its results before the screen is
        // printed.
        settle();
        print(main);
        // Null when no dialog was shown.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();   // the update check as the main screen opens
        if (offer != null) System.out.println("=== Dialog: " + shadowOf(offer).getTitle() + ": " + shadowOf(offer).getMessage().toString().replace('\n', ' '));
        main.findViewById(R.id.tv_tab_settings).performClick();
        settle();
        print(main);
    }

    /**
     * Waits within TestSupport.await's limit for a started activity, then takes it off the queue
     * so the next call sees the one after it.
     */
    private static Intent next(Activity a) {
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // Builds whichever activity the intent names, so the run follows the app's own navigation
        // without naming each screen.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Thirty passes of idling the main looper and sleeping 100 ms, about three seconds in all,
     * give work on other threads time to post back.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static void print(Activity a) {
        System.out.println("=== " + a.getClass().getSimpleName() + " shows:");
        print(a.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and skips hidden subtrees. A TextView prints its text, or
     * its hint in brackets when the text is empty, and prints nothing when both are empty. Line
     * breaks become spaces so each view takes one line.
     */
    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
            if (!s.isEmpty()) System.out.println("  " + s.replace('\n', ' '));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
