/*
 * Connects ForgetActivity's annotated view fields and click handler to its inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it on
 * the target. It also wires the three clickable views to target.onClick through debouncing
 * listeners. unbind reverses this by nulling the target's fields and removing the listeners; a
 * second call throws.
 */
package com.hl.wallet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  /**
   * Kept here so unbind can detach the listeners after the target's own fields have been cleared.
   */
  private View tvCodeView;
  private View bEditView;
  private View tvBackView;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // Without an explicit root, views are looked up in the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClick'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    // DebouncingOnClickListener drops a repeat click that comes too soon after the previous one,
    // then calls doClick, which forwards to the shared onClick switch on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    target.etConfirmPsd = Utils.findRequiredViewAsType(source, R.id.et_confirm_psd, "field 'etConfirmPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.b_edit, "field 'bEdit' and method 'onClick'");
    target.bEdit = Utils.castView(view, R.id.b_edit, "field 'bEdit'", Button.class);
    bEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    // target is nulled first, so a repeated unbind hits this check and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etCode = null;
    target.tvCode = null;
    target.etPsd = null;
    target.etConfirmPsd = null;
    target.bEdit = null;
    target.tvBack = null;
    target.llRoot = null;

    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    bEditView.setOnClickListener(null);
    bEditView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
