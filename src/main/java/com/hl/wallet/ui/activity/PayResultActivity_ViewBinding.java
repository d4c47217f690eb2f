/*
 * Binds PayResultActivity's views from its layout and wires the complete button. The constructor
 * fills the three status icons and the status, payee and amount text fields under the source view,
 * then attaches a debounced listener that calls the activity's no-argument onClick. unbind removes
 * that listener and clears all seven fields, and a second call throws.
 */
package com.hl.wallet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  private View bCompleteView;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    // With no source given, the decor view is searched, so the activity's content view must
    // already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.iv_success, "field 'ivSuccess'", ImageView.class);
    target.ivWait = Utils.findRequiredViewAsType(source, R.id.iv_wait, "field 'ivWait'", ImageView.class);
    target.ivFail = Utils.findRequiredViewAsType(source, R.id.iv_fail, "field 'ivFail'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // This view is both a field and a click target. One lookup serves both, and the view is kept
    // so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.b_complete, "field 'bComplete' and method 'onClick'");
    target.bComplete = Utils.castView(view, R.id.b_complete, "field 'bComplete'", TextView.class);
    bCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view argument, because the activity has only this one click target.
        target.onClick();
      }
    });
    target.tvToUser = Utils.findRequiredViewAsType(source, R.id.tv_to_user, "field 'tvToUser'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // The target doubles as the "still bound" flag: once it is cleared, another unbind throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSuccess = null;
    target.ivWait = null;
    target.ivFail = null;
    target.tvStatus = null;
    target.bComplete = null;
    target.tvToUser = null;
    target.tvAmount = null;

    // The listener is removed so a retained button no longer calls into the closed activity.
    bCompleteView.setOnClickListener(null);
    bCompleteView = null;
  }
}
