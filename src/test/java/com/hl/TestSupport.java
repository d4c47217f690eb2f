/*
 * Shared helpers for the Robolectric tests. server starts one stub server per JVM and points the
 * app at it through a system property. login signs a user in over HTTP and in the chat client, and
 * the remaining helpers drive screens. Most helpers idle the main looper, because callbacks from
 * the app's HTTP helper and chat client reach the test only once queued main-thread work has run.
 * await is the single wait loop the other helpers build on.
 */
package com.hl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.NetConstant;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server once, logs a seeded user in as the login screen does, waits for callbacks; the screen helpers of the tests. */
public class TestSupport {
    private static stubserver.StubServer server;

    /**
     * Synchronized so that concurrent first calls start only one server. The property is set on
     * every call, not only the first.
     */
    public static synchronized stubserver.StubServer server() {
        if (server == null) {
            try { server = stubserver.StubServer.start(0); } catch (Exception e) { throw new RuntimeException(e); }
        }
        System.setProperty("hlchat.server", "127.0.0.1:" + server.port());
        return server;
    }

    /**
     * Mirrors the login screen's steps. The token fields are cleared so the request carries no
     * earlier session. The returned user gets the plain password, and the encrypted login code as
     * username. The chat client is logged in with those, and the user becomes the current profile.
     * Fails after ten seconds if no response arrives.
     */
    public static EaseUser login(String loginCode, String password) {
        server();
        NetConstant.TOKEN = "";
        NetConstant.TOKEN_KEY = "";
        EaseUser u = new EaseUser();
        u.setUsername(loginCode);
        u.setLoginPwd(password);
        AtomicReference<OperateResult<EaseUser>> res = new AtomicReference<>();
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserLogin.ashx", u, EaseUser.class, res::set);
        await(() -> res.get() != null);
        EaseUser item = res.get().getItemObj();
        item.setLoginPwd(password);
        item.setUsername(DesUtils.encrypt(loginCode));
        EMClient.getInstance().login(item.getUsername(), password, null);
        DemoHelper.getInstance().getUserProfileManager().setCurrentUser(item);
        return item;
    }

    /**
     * Polls cond for up to ten seconds, sleeping 20 ms between tries. It idles the main looper
     * before each check so posted callbacks can change what cond sees. Throws AssertionError on
     * timeout.
     */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The user's balance as the server has it. */
    public static double balance() {
        EaseUser me = PreferenceManager.getInstance().getCurrentUser();
        EaseUser[] out = {null};
        // Asks the server by the current user's id instead of reading the cached profile, so
        // payments made since login are counted.
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserLoad.ashx", me.getId(), EaseUser.class, r -> out[0] = r.getItemObj());
        await(() -> out[0] != null);
        return out[0].getAmount();
    }

    /** RoadActivity showing f, opened the app's way. */
    public static RoadActivity road(Fragment f) {
        // A bare Activity serves only as the context that RoadActivity.startActivity needs for its
        // intent.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        RoadActivity.startActivity(launcher, f);
        return next(launcher, RoadActivity.class);
    }

    /** The next screen from started, once it is started, of class cls. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes intents off the queue one by one until one names a component. It then checks that
        // the component is cls and builds that activity through setup.
        Intent i;
        do {
            await(() -> shadowOf(from).peekNextStartedActivity() != null);
            i = shadowOf(from).getNextStartedActivity();
        } while (i.getComponent() == null);   // not the permission requests
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    public static void click(View v) {
        assertNotNull(v);
        v.performClick();
        // Runs whatever the click posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tick(long ms) {
        // Advances the main looper's clock by ms, running delayed work that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first view whose whole text equals s, or null.
     */
    public static View byText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types pwd on the number pad of the pay password popup; the toast before it is forgotten. */
    public static void typePayPassword(String pwd) {
        View pad = popup();
        ShadowToast.reset();
        // Each character is found as the key whose text equals it, so pwd must hold only digits
        // shown on the pad.
        for (char c : pwd.toCharArray()) click(byText(pad, String.valueOf(c)));
    }
}
