/*
 * Binds TransferActivity's search field and next button, and sends the button's clicks to the
 * activity's onClick. The button view is also kept in bNextView so that unbind can detach its
 * listener. unbind clears the fields and the listener, and throws if it is called a second time.
 */
package com.hl.wallet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class TransferActivity_ViewBinding implements Unbinder {
  private TransferActivity target;

  private View bNextView;

  @UiThread
  public TransferActivity_ViewBinding(TransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferActivity_ViewBinding(final TransferActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.b_next, "field 'bNext' and method 'onClick'");
    target.bNext = Utils.castView(view, R.id.b_next, "field 'bNext'", Button.class);
    bNextView = view;
    // The debouncing listener drops quick repeated clicks, so a double tap does not start two user
    // searches.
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
    TransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.bNext = null;

    // Removing the listener drops its reference to the activity held by the button.
    bNextView.setOnClickListener(null);
    bNextView = null;
  }
}
