/*
 * Connects GoodsEditFragment to its layout by looking up seven views by id and assigning them to
 * the fragment's fields, then attaching click handlers for save, add image and category that all
 * forward to the fragment's single onClick. unbind clears every field and listener.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class GoodsEditFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private GoodsEditFragment target;

  private View tvSave;

  private View btnAddImg;

  private View lineType;

  @UiThread
  public GoodsEditFragment_ViewBinding(final GoodsEditFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups, so the layout passed as source must contain each of these ids with the
    // stated view types.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", EditText.class);
    target.mEditRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'mEditRemark'", EditText.class);
    target.mEditPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'mEditPrice'", EditText.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mRbPublic = Utils.findRequiredViewAsType(source, R.id.rb_public, "field 'mRbPublic'", RadioButton.class);
    target.mRbDown = Utils.findRequiredViewAsType(source, R.id.rb_down, "field 'mRbDown'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSave = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on save sends only one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_img, "method 'onClick'");
    btnAddImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_type, "method 'onClick'");
    lineType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsEditFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mEditTitle = null;
    target.mEditRemark = null;
    target.mEditPrice = null;
    target.mTvType = null;
    target.mRbPublic = null;
    target.mRbDown = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbinding.
    tvSave.setOnClickListener(null);
    tvSave = null;
    btnAddImg.setOnClickListener(null);
    btnAddImg = null;
    lineType.setOnClickListener(null);
    lineType = null;
  }
}
