/*
 * Connects a PacketDetailFragment to its inflated layout. The constructor runs the base list
 * binding first, then finds each required view by id and casts it into the fragment's fields. It
 * also attaches debounced click listeners to the receive and refund texts, which forward to the
 * fragment's onClick. unbind reverses this, clearing fields and listeners before the base unbind.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;
import com.hl.easeui.widget.EaseImageView;
import com.hl.wallet.base.BaseListFragment_ViewBinding;

public class PacketDetailFragment_ViewBinding extends BaseListFragment_ViewBinding {
  /**
   * Non-null while bound; unbind clears it first, so a second unbind call throws.
   */
  private PacketDetailFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's field has been nulled.
   */
  private View tvMoneyReceiveView;

  private View tvMoneyBackView;

  @UiThread
  public PacketDetailFragment_ViewBinding(final PacketDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is absent or the view has
    // another type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", EaseImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llAmountReceive = Utils.findRequiredViewAsType(source, R.id.ll_amount_receive, "field 'llAmountReceive'", LinearLayout.class);
    target.tvAmountReceive = Utils.findRequiredViewAsType(source, R.id.tv_amount_receive, "field 'tvAmountReceive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_money_receive, "field 'tvMoneyReceive' and method 'onClick'");
    target.tvMoneyReceive = Utils.castView(view, R.id.tv_money_receive, "field 'tvMoneyReceive'", TextView.class);
    tvMoneyReceiveView = view;
    // The debouncing listener suppresses repeated clicks arriving in quick succession before
    // forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money_back, "field 'tvMoneyBack' and method 'onClick'");
    target.tvMoneyBack = Utils.castView(view, R.id.tv_money_back, "field 'tvMoneyBack'", TextView.class);
    tvMoneyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    PacketDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvTitle = null;
    target.llAmountReceive = null;
    target.tvAmountReceive = null;
    target.tvMoneyReceive = null;
    target.tvMoneyBack = null;
    target.tvSum = null;
    target.tvHint = null;

    // Listeners are detached so the views no longer hold references back to the fragment.
    tvMoneyReceiveView.setOnClickListener(null);
    tvMoneyReceiveView = null;
    tvMoneyBackView.setOnClickListener(null);
    tvMoneyBackView = null;

    // Base bindings are released last, mirroring the constructor, where they were bound first.
    super.unbind();
  }
}
