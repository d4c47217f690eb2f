/*
 * Binds etContent to the et_content view and routes clicks on b_commit to the fragment's onClick.
 * unbind undoes both.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class TransferRequestEditFragment_ViewBinding implements Unbinder {
  private TransferRequestEditFragment target;

  private View bCommitView;

  @UiThread
  public TransferRequestEditFragment_ViewBinding(final TransferRequestEditFragment target,
      View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The button is held in bCommitView so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.b_commit, "method 'onClick'");
    bCommitView = view;
    // ButterKnife's DebouncingOnClickListener passes the click to the fragment's onClick while
    // ignoring further clicks that arrive too close together.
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
    TransferRequestEditFragment target = this.target;
    // Once the target has been cleared, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it reachable.
    bCommitView.setOnClickListener(null);
    bCommitView = null;
  }
}
