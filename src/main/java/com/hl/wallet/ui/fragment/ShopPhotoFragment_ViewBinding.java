/*
 * Binds the fragment's rvPhoto field to the rv_photo view found in the given root view, and sets
 * it back to null on unbind.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class ShopPhotoFragment_ViewBinding implements Unbinder {
  private ShopPhotoFragment target;

  @UiThread
  public ShopPhotoFragment_ViewBinding(ShopPhotoFragment target, View source) {
    this.target = target;

    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopPhotoFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhoto = null;
  }
}
