/*
 * Adds to the base list binding by routing clicks on tv_request to the fragment's onClick. The
 * base class binds the inherited fields.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;
import com.hl.wallet.base.BaseListFragment_ViewBinding;

public class TransferRequestListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private TransferRequestListFragment target;

  private View tvRequestView;

  @UiThread
  public TransferRequestListFragment_ViewBinding(final TransferRequestListFragment target,
      View source) {
    // The superclass binds the fields declared in BaseListFragment before this class adds its own
    // listener.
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
    // This class's listener is cleared first, then super.unbind clears the inherited bindings. A
    // second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvRequestView.setOnClickListener(null);
    tvRequestView = null;

    super.unbind();
  }
}
