/*
 * Binds MyBillActivity's views from its layout and attaches debounced click handlers. The
 * constructor looks up each required view under the source view and writes it straight into the
 * activity's fields. The filter text view calls the activity's no-argument onClick, while the
 * request view calls onClick(View). unbind reverses this by detaching both listeners and clearing
 * every field, and it may run only once per binding.
 */
package com.hl.wallet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyBillActivity_ViewBinding implements Unbinder {
  private MyBillActivity target;

  private View tvFilterView;

  private View tvRequestView;

  @UiThread
  public MyBillActivity_ViewBinding(MyBillActivity target) {
    // With no source given, the window's decor view is searched, so the activity's content must
    // already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBillActivity_ViewBinding(final MyBillActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookup fails with this description if the id is absent from the
    // layout, so a missing view shows up at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onClick'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    // The view is kept here only so unbind can remove its listener later.
    tvFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", SmartRefreshLayout.class);
    target.rlTitleRoot = Utils.findRequiredViewAsType(source, R.id.rl_title_root, "field 'rlTitleRoot'", RelativeLayout.class);
    // This view is bound only for its click handler and gets no activity field, so unbind clears
    // just this binding's own reference to it.
    view = Utils.findRequiredView(source, R.id.tv_request, "method 'onClick'");
    tvRequestView = view;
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
    MyBillActivity target = this.target;
    // The target doubles as the "still bound" flag: once it is null, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilter = null;
    target.rvOrder = null;
    target.rlOrder = null;
    target.rlTitleRoot = null;

    tvFilterView.setOnClickListener(null);
    tvFilterView = null;
    tvRequestView.setOnClickListener(null);
    tvRequestView = null;
  }
}
