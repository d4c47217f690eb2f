/*
 * Ties FeeDetailFragment to its inflated layout. The constructor finds the title, amount, state,
 * payment-time and code text views, the pay button, the detail RecyclerView and the payment-time
 * row by id and stores them in the fragment. It also sends debounced clicks on the pay button to
 * onClick with the clicked view. unbind nulls all eight references and detaches that listener.
 * Each lookup is required, so a layout missing an id or holding a view of the wrong type fails
 * while binding.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class FeeDetailFragment_ViewBinding implements Unbinder {
  private FeeDetailFragment target;

  private View tvPayView;

  @UiThread
  public FeeDetailFragment_ViewBinding(final FeeDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_fee_title, "field 'mTvTitle'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    // tv_pay is both a stored field and the click target, so one lookup serves the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onClick'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    // These lookups come after the listener setup, but all of them finish inside the constructor,
    // so the fragment sees every field set at once.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mLlPayTime = Utils.findRequiredViewAsType(source, R.id.ll_pay_time, "field 'mLlPayTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvAmount = null;
    target.mTvState = null;
    target.mTvPayTime = null;
    target.mTvCode = null;
    target.mTvPay = null;
    target.mRvList = null;
    target.mLlPayTime = null;

    // The listener is removed before the reference is dropped, so the pay view no longer calls
    // back into the fragment.
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
