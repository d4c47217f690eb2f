/*
 * Butter Knife binding for DataUpgradeFragment: the constructor fills the fragment's progress bar
 * field from the inflated source view, and unbind clears it again.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class DataUpgradeFragment_ViewBinding implements Unbinder {
  private DataUpgradeFragment target;

  @UiThread
  public DataUpgradeFragment_ViewBinding(DataUpgradeFragment target, View source) {
    this.target = target;

    // Throws when progressBar is missing or is not a ProgressBar, naming the field in the message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataUpgradeFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}
