package com.hl.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.hl.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small UI helpers shared by the withdraw, packet, transfer request and fee job tests. */
final class WalletbUi {
    /** RoadActivity showing f, as RoadActivity.startActivity leaves it for the new screen. */
    static RoadActivity road(Fragment f) throws Exception {
        java.lang.reflect.Field field = RoadActivity.class.getDeclaredField("mFragment");
        field.setAccessible(true);
        field.set(null, f);
        return Robolectric.buildActivity(RoadActivity.class).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static Fragment shown(RoadActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter() == null ? 0
                : ((com.chad.library.adapter.base.BaseQuickAdapter) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).getData().size();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void typePayPassword(String pwd) {
        View pad = popup();
        ShadowToast.reset();
        for (char c : pwd.toCharArray()) click(byText(pad, String.valueOf(c)));
    }

    static void awaitToast(String s) {
        await(() -> s.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    static View byText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }
}
