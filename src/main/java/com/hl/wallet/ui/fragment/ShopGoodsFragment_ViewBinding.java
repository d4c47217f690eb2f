/*
 * Adds the title-root LinearLayout to the base list binding so ShopGoodsFragment can hide it.
 * unbind clears it before releasing the base bindings, and a second unbind throws
 * IllegalStateException.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.hl.HlChat.R;
import com.hl.wallet.base.BaseListFragment_ViewBinding;

public class ShopGoodsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ShopGoodsFragment target;

  @UiThread
  public ShopGoodsFragment_ViewBinding(ShopGoodsFragment target, View source) {
    // Base list views are bound first, then this class's own field.
    super(target, source);

    this.target = target;

    target.mRlTitleRoot = Utils.findRequiredViewAsType(source, R.id.rl_title_root, "field 'mRlTitleRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShopGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlTitleRoot = null;

    super.unbind();
  }
}
