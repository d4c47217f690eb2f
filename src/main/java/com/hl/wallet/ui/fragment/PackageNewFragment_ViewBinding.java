/*
 * Binds the packet form's views from the layout by id into the fragment's fields. Clicks on the
 * create button and the type row both go to the fragment's single onClick, which branches on the
 * view id. Each clickable view is fetched once as a plain View, cast into its field and also kept
 * here, so unbind can remove its listener after the fragment fields are cleared. unbind nulls
 * every bound field, removes both listeners, and throws if it is called a second time.
 */
package com.hl.wallet.ui.fragment;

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

public class PackageNewFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, which marks the binding as used and makes a second unbind throw.
   */
  private PackageNewFragment target;

  /**
   * Kept so the create button's listener can be removed after target.btnNew has been nulled.
   */
  private View bNewView;

  /**
   * Kept so the type row's listener can be removed after target.llType has been nulled.
   */
  private View llTypeView;

  @UiThread
  public PackageNewFragment_ViewBinding(final PackageNewFragment target, View source) {
    this.target = target;

    View view;
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.etTotalAmount = Utils.findRequiredViewAsType(source, R.id.et_total_amount, "field 'etTotalAmount'", EditText.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.etQty = Utils.findRequiredViewAsType(source, R.id.et_qty, "field 'etQty'", EditText.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.b_new, "field 'btnNew' and method 'onClick'");
    target.btnNew = Utils.castView(view, R.id.b_new, "field 'btnNew'", Button.class);
    bNewView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not start
    // newPacket twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'llAmount'", LinearLayout.class);
    // The divider views are bound as plain View because no cast is needed.
    target.vwAmount = Utils.findRequiredView(source, R.id.vw_amount, "field 'vwAmount'");
    target.llTotalAmount = Utils.findRequiredViewAsType(source, R.id.ll_total_amount, "field 'llTotalAmount'", LinearLayout.class);
    target.vwTotalAmount = Utils.findRequiredView(source, R.id.vw_total_amount, "field 'vwTotalAmount'");
    target.llQty = Utils.findRequiredViewAsType(source, R.id.ll_qty, "field 'llQty'", LinearLayout.class);
    target.vwQty = Utils.findRequiredView(source, R.id.vw_qty, "field 'vwQty'");
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onClick'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", LinearLayout.class);
    llTypeView = view;
    // The type row shares the fragment's onClick with the create button; the view id tells the two
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is already null.
    PackageNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;
    target.etTotalAmount = null;
    target.tvAmount = null;
    target.etQty = null;
    target.etTitle = null;
    target.btnNew = null;
    target.llAmount = null;
    target.vwAmount = null;
    target.llTotalAmount = null;
    target.vwTotalAmount = null;
    target.llQty = null;
    target.vwQty = null;
    target.llType = null;
    target.tvType = null;

    // The stored views are used here because the matching fragment fields were nulled above.
    bNewView.setOnClickListener(null);
    bNewView = null;
    llTypeView.setOnClickListener(null);
    llTypeView = null;
  }
}
