/*
 * Binds MyBalanceActivity's amount label and routes clicks on the wallet, transfer and withdraw
 * rows to its onClick. The rows are held here only so their listeners can be removed later,
 * because the activity has no fields for them. unbind clears the label field, detaches the three
 * listeners and throws if called twice.
 */
package com.hl.wallet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class MyBalanceActivity_ViewBinding implements Unbinder {
  private MyBalanceActivity target;

  private View llWalletView;
  private View llTransferView;
  private View llWithdrawView;

  @UiThread
  public MyBalanceActivity_ViewBinding(MyBalanceActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBalanceActivity_ViewBinding(final MyBalanceActivity target, View source) {
    this.target = target;

    View view;
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    // Only a click method is bound for these rows, so the view reference is stored in this object
    // and not on the target.
    view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'onClick'");
    llWalletView = view;
    // Debouncing ignores a click that comes too soon after the previous one, then forwards to the
    // activity's switch on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transfer, "method 'onClick'");
    llTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_withdraw, "method 'onClick'");
    llWithdrawView = view;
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
    MyBalanceActivity target = this.target;
    // target is cleared before anything else, so a repeated call fails here at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;

    llWalletView.setOnClickListener(null);
    llWalletView = null;
    llTransferView.setOnClickListener(null);
    llTransferView = null;
    llWithdrawView.setOnClickListener(null);
    llWithdrawView = null;
  }
}
