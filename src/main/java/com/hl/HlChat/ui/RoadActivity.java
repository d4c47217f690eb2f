/*
 * Hosts one fragment in a container activity. Each static starter stores the fragment in the
 * shared static mFragment and then launches RoadActivity, and initView later puts that stored
 * fragment into fl_content. Because the slot is static, the fragment from the latest starter call
 * is the one shown, so the call must come before the activity's initView. Back presses are offered
 * to the hosted fragment first.
 */
package com.hl.HlChat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.hl.HlChat.R;
import com.hl.wallet.base.BaseFragment;

public class RoadActivity extends com.hl.wallet.base.BaseActivity {
    /**
     * Handoff slot between the static starters and initView. It is never cleared after use, so a
     * later launch without a new starter call shows the last fragment again.
     */
    private static Fragment mFragment;

    public static void startActivity(Context context, Fragment fragment) {
        mFragment = fragment;
        context.startActivity(new Intent(context, RoadActivity.class));
    }

    public static void startActivityForResult(Activity activity, Fragment fragment, int requestCode) {
        mFragment = fragment;
        activity.startActivityForResult(new Intent(activity, RoadActivity.class), requestCode);
    }

    /**
     * The start is issued through startFragment, so its onActivityResult receives the result for
     * requestCode.
     */
    public static void startActivityForResult(Context context, Fragment startFragment, Fragment fragment, int requestCode) {
        mFragment = fragment;
        startFragment.startActivityForResult(new Intent(context, RoadActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // If no fragment was handed over, the container stays empty but the activity stays open.
        if (mFragment == null) {
            return;
        }
        // Replace rather than add keeps at most one fragment in fl_content. No back-stack entry is
        // made.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment != null) {
            // A BaseFragment can keep the activity open by returning false from onBackPressed. Any
            // other fragment type always lets the activity handle the press.
            if (!(fragment instanceof BaseFragment) || ((BaseFragment) fragment).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
