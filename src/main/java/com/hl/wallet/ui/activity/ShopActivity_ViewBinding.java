/*
 * Attaches ShopActivity's tab layout, pager and two text views, and sends clicks on confirm, clear
 * and home to its single onClick(View). The three clickable views are kept so unbind can remove
 * their listeners and null the fields.
 */
package com.hl.wallet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class ShopActivity_ViewBinding  implements Unbinder {
    private ShopActivity target;

    private View tvClearView;

    private View tvConfirmView;

    private View ivHomeView;

    @UiThread
    public ShopActivity_ViewBinding(ShopActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopActivity_ViewBinding(final ShopActivity target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", VerticalTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
        // tv_confirm is both a bound field and a click target, so it is found once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        tvConfirmView = view;
        // All three listeners pass the clicked view along, because ShopActivity.onClick switches
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
        tvClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home, "method 'onClick'");
        ivHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopActivity target = this.target;
        // A second unbind throws "Bindings already cleared." instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.mTvAmount = null;
        target.mTvConfirm = null;

        // Listeners are detached before the references are dropped so the views no longer point
        // back to the activity.
        tvClearView.setOnClickListener(null);
        tvClearView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        ivHomeView.setOnClickListener(null);
        ivHomeView = null;
    }
}
