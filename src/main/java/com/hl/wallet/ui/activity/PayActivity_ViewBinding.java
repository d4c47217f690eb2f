/*
 * Binds PayActivity's views from its layout and wires the pay and cancel views to the activity.
 * The constructor fills the amount, avatar and payee fields and attaches a debounced listener to
 * each button. Both listeners call the same onClick(View), which tells them apart by view id.
 * unbind detaches both listeners and clears every field, and a second call throws.
 */
package com.hl.wallet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View tvPayView;

  private View tvCancelView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // With no source given, the decor view is searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.ivToUser = Utils.findRequiredViewAsType(source, R.id.iv_to_user, "field 'ivToUser'", ImageView.class);
    target.tvToUser = Utils.findRequiredViewAsType(source, R.id.tv_to_user, "field 'tvToUser'", TextView.class);
    // The lookup fails with this description if the layout lacks the view. The same view is then
    // cast into the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    // The view itself is passed through, because onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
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
    PayActivity target = this.target;
    // The target doubles as the "still bound" flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;
    target.ivToUser = null;
    target.tvToUser = null;
    target.tvPay = null;
    target.tvCancel = null;

    // Listeners are removed before the references are dropped, so a retained view no longer calls
    // back into a finished activity.
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
