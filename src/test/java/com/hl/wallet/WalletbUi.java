/*
 * Helpers shared by the wallet UI tests: after running queued main-thread work they report the
 * fragment a RoadActivity shows, fill text fields, count list rows and wait for a given toast.
 */
package com.hl.wallet;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;

import org.robolectric.shadows.ShadowToast;

import static com.hl.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

/** Small UI helpers of the withdraw, packet, transfer request and fee job tests. */
final class WalletbUi {
    static Fragment shown(RoadActivity a) {
        // Queued fragment transactions commit here, so the lookup finds the fragment just switched
        // to.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static int rows(Activity a) {
        // A list without an adapter counts as zero rows.
        return ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter() == null ? 0
                : ((com.chad.library.adapter.base.BaseQuickAdapter) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).getData().size();
    }

    static void awaitToast(String s) {
        await(() -> s.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
