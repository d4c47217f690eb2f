/*
 * Adds to the base list binding by routing clicks on tv_request to the fragment's onClick. The
 * inherited fields are bound and unbound by the superclass.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;
import com.hl.wallet.base.BaseListFragment_ViewBinding;

public class WithdrawListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private WithdrawListFragment target;

  private View tvRequestView;

  @UiThread
  public WithdrawListFragment_ViewBinding(final WithdrawListFragment target, View source) {
    // The superclass binds the fields inherited from BaseListFragment first.
    super(target, source);

    this.target = target;

    View view;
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
  public void unbind() {
    // This class's target check guards against a double unbind before the listener is removed.
    // super.unbind then clears the inherited bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvRequestView.setOnClickListener(null);
    tvRequestView = null;

    super.unbind();
  }
}
