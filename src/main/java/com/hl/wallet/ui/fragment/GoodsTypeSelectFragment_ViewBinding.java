/*
 * Looks up the vertical tab layout and the list in GoodsTypeSelectFragment's layout by id and
 * assigns them to the fragment's fields. Both lookups are required. unbind nulls both fields, and
 * a second unbind throws.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class GoodsTypeSelectFragment_ViewBinding implements Unbinder {
  private GoodsTypeSelectFragment target;

  @UiThread
  public GoodsTypeSelectFragment_ViewBinding(GoodsTypeSelectFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", VerticalTabLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsTypeSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mRvList = null;
  }
}
