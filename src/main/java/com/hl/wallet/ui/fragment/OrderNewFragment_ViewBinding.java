/*
 * Looks up the views of the order form by id, stores them in the fragment's fields, and sends
 * clicks on the confirm view to the fragment's onClick through a debouncing listener. The
 * constructor does all of the binding at once. unbind reverses it by clearing every field and
 * removing the listener, and it can run only once for each binding.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class OrderNewFragment_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the fragment. It is set to null on unbind, which also marks the
   * binding as already cleared.
   */
  private OrderNewFragment target;

  /**
   * Kept apart from target.mTvConfirm because unbind nulls that fragment field first but still
   * needs the view to remove its click listener.
   */
  private View tvConfirmView;

  @UiThread
  public OrderNewFragment_ViewBinding(final OrderNewFragment target, View source) {
    this.target = target;

    View view;
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    // Fetched as a plain View so that one reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'mEtAddress'", EditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderNewFragment target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mTvAmount = null;
    target.mTvConfirm = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtAddress = null;
    target.mEtRemark = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
