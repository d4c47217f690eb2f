/*
 * ButterKnife binding that puts tab_layout and view_pager into the fragment's fields when
 * constructed and nulls both on unbind. Either view missing from source makes the constructor
 * throw.
 */
package com.hl.wallet.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class BaseVPFragment_ViewBinding implements Unbinder {
  private BaseVPFragment target;

  @UiThread
  public BaseVPFragment_ViewBinding(BaseVPFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseVPFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
