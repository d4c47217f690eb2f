/*
 * Butter Knife binding for HomeFragment that sets its rvShopInfo list from the source view and
 * nulls it on unbind.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Fails at once if rv_shop_info is absent or is not a RecyclerView.
    target.rvShopInfo = Utils.findRequiredViewAsType(source, R.id.rv_shop_info, "field 'rvShopInfo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Because target is nulled below, any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShopInfo = null;
  }
}
