/*
 * Connects FindPwdFragment's fields to the views in a given root view and routes taps to its
 * onClick method. The constructor does all lookups and listener setup, and unbind clears both.
 * They must be called once each, in that order.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;
import com.hl.HlChat.widget.AlphaImageButton;
import com.hl.HlChat.widget.CommonShapeButton;

/**
 * Keeps the clickable views so that unbind can detach their listeners after the fragment's fields
 * are cleared.
 */
public class FindPwdFragment_ViewBinding implements Unbinder {
  private FindPwdFragment target;

  private View ivClearView;
  private View bFindView;
  private View tvAuthCodeView;
  private View ivBackView;

  /**
   * Each findRequiredView lookup fails at bind time if the id is absent from the layout or has a
   * different view type, so a layout change surfaces here rather than later.
   */
  @UiThread
  public FindPwdFragment_ViewBinding(final FindPwdFragment target, View source) {
    this.target = target;

    View view;
    target.etLoginCode = Utils.findRequiredViewAsType(source, R.id.et_login_code, "field 'etLoginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", AlphaImageButton.class);
    ivClearView = view;
    // Butter Knife's debouncing listener ignores a second tap that arrives before the first has
    // been handled, which keeps one quick double tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAuthorCode = Utils.findRequiredViewAsType(source, R.id.et_author_code, "field 'etAuthorCode'", EditText.class);
    target.etLoginPsd = Utils.findRequiredViewAsType(source, R.id.et_login_psd, "field 'etLoginPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.b_find, "field 'bFind' and method 'onClick'");
    target.bFind = Utils.castView(view, R.id.b_find, "field 'bFind'", CommonShapeButton.class);
    bFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_code, "field 'tvCode' and method 'onClick'");
    target.tvCode = Utils.castView(view, R.id.tv_auth_code, "field 'tvCode'", TextView.class);
    tvAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has no field, so this reference exists only to clear its listener in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    FindPwdFragment target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginCode = null;
    target.ivClear = null;
    target.etAuthorCode = null;
    target.etLoginPsd = null;
    target.bFind = null;
    target.tvCode = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, which
    // otherwise stay reachable through the views.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    bFindView.setOnClickListener(null);
    bFindView = null;
    tvAuthCodeView.setOnClickListener(null);
    tvAuthCodeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
