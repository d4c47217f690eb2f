/*
 * Hosts a single fragment on BaseAppCompatActivity the same way RoadActivity does, through its own
 * private static slot, so the two activities never share a handed-over fragment. A starter stores
 * the fragment and launches the activity, and initView places it into fl_content. Back handling is
 * left to the base class.
 */
package com.hl.HlChat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.hl.HlChat.R;
import com.hl.wallet.base.BaseAppCompatActivity;

public class RoadAppCompatActivity extends BaseAppCompatActivity {
    /**
     * Filled by the starters and read in initView. It stays set after use, so the next launch
     * without a new fragment reuses this one.
     */
    private static Fragment mFragment;

    public static void startActivity(Context context, Fragment fragment) {
        mFragment = fragment;
        context.startActivity(new Intent(context, RoadAppCompatActivity.class));
    }

    public static void startActivityForResult(Activity activity, Fragment fragment, int requestCode) {
        mFragment = fragment;
        activity.startActivityForResult(new Intent(activity, RoadAppCompatActivity.class), requestCode);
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
        if (mFragment == null) {
            return;
        }
        // Whatever is in fl_content is replaced, and nothing is pushed to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commit();
    }
}
