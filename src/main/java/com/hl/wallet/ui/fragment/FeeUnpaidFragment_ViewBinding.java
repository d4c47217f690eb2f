/*
 * Ties FeeUnpaidFragment to its inflated layout. The constructor stores the status text view in
 * the fragment and gives the back and list buttons debounced listeners that call the shared
 * onClick with the tapped view. unbind clears the status field and detaches both listeners. Each
 * lookup is required, so a layout missing one of these ids fails at bind time.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class FeeUnpaidFragment_ViewBinding implements Unbinder {
  private FeeUnpaidFragment target;

  private View btnBackView;

  private View btnListView;

  @UiThread
  public FeeUnpaidFragment_ViewBinding(final FeeUnpaidFragment target, View source) {
    this.target = target;

    View view;
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    // The button views are kept only here, since the fragment has no fields for them and unbind
    // needs them to detach the listeners.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share one handler, and passing the clicked view lets onClick branch on its
        // id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list, "method 'onClick'");
    btnListView = view;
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
    FeeUnpaidFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw at the check above.
    this.target = null;

    target.mTvStatus = null;

    // Each button's listener is removed before its reference is dropped, so neither button can
    // call into the fragment afterwards.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnListView.setOnClickListener(null);
    btnListView = null;
  }
}
