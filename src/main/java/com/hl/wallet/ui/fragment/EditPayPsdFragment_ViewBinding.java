/*
 * Ties EditPayPsdFragment to its inflated layout. The constructor finds the three password fields
 * and the edit button by id, stores them in the fragment, and routes debounced clicks on the
 * button to onClick. unbind nulls every stored reference and removes the listener. Each lookup is
 * required, so a missing or wrongly typed view fails at bind time.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class EditPayPsdFragment_ViewBinding implements Unbinder {
  private EditPayPsdFragment target;

  private View bEditView;

  @UiThread
  public EditPayPsdFragment_ViewBinding(final EditPayPsdFragment target, View source) {
    this.target = target;

    View view;
    target.etOld = Utils.findRequiredViewAsType(source, R.id.et_old, "field 'etOld'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    target.etConfirmPsd = Utils.findRequiredViewAsType(source, R.id.et_confirm_psd, "field 'etConfirmPsd'", EditText.class);
    // The edit button is both a bound field and the click target, so one lookup feeds both the
    // cast into bEdit and the listener.
    view = Utils.findRequiredView(source, R.id.b_edit, "field 'bEdit' and method 'onClick'");
    target.bEdit = Utils.castView(view, R.id.b_edit, "field 'bEdit'", Button.class);
    bEditView = view;
    // The debouncing listener filters rapid repeat taps, which keeps one tap from posting the
    // change request more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPayPsdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOld = null;
    target.etPsd = null;
    target.etConfirmPsd = null;
    // The fragment's button field is cleared along with the text fields so it does not hold on to
    // views after unbinding.
    target.bEdit = null;

    bEditView.setOnClickListener(null);
    bEditView = null;
  }
}
