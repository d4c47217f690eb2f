/*
 * Binds the eleven TextView fields and the ImageView of the detail fragment to their views by id.
 * It also routes clicks on the image to the fragment's onClick. unbind nulls every field and
 * detaches the listener, and may run only once.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class WithdrawDetailFragment_ViewBinding implements Unbinder {
  private WithdrawDetailFragment target;

  private View ivImgView;

  @UiThread
  public WithdrawDetailFragment_ViewBinding(final WithdrawDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mTvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_addTime, "field 'mTvAddTime'", TextView.class);
    target.mTvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_accountType, "field 'mTvAccountType'", TextView.class);
    target.mTvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_accountName, "field 'mTvAccountName'", TextView.class);
    target.mTvAccountNo = Utils.findRequiredViewAsType(source, R.id.tv_accountNo, "field 'mTvAccountNo'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvAmountFact = Utils.findRequiredViewAsType(source, R.id.tv_amountFact, "field 'mTvAmountFact'", TextView.class);
    target.mTvWithdrawRate = Utils.findRequiredViewAsType(source, R.id.tv_withdrawRate, "field 'mTvWithdrawRate'", TextView.class);
    target.mTvRemarkRequest = Utils.findRequiredViewAsType(source, R.id.tv_remarkRequest, "field 'mTvRemarkRequest'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvHandleTime = Utils.findRequiredViewAsType(source, R.id.tv_handleTime, "field 'mTvHandleTime'", TextView.class);
    target.mTvHandleRemark = Utils.findRequiredViewAsType(source, R.id.tv_handleRemark, "field 'mTvHandleRemark'", TextView.class);
    // The image view is looked up once as a plain View, since it serves both as a field and as a
    // click source. It is then cast to ImageView for mIvImg and kept in ivImgView for the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'mIvImg' and method 'onClick'");
    // castView checks the view's type and uses the field name in its error if the layout holds a
    // different view type under iv_img.
    target.mIvImg = Utils.castView(view, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    ivImgView = view;
    // Clicks pass through the debouncing listener to the fragment's onClick, which checks the id
    // again before acting.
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
    WithdrawDetailFragment target = this.target;
    // Clearing target before the fields are nulled makes a repeated unbind fail here instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAddTime = null;
    target.mTvAccountType = null;
    target.mTvAccountName = null;
    target.mTvAccountNo = null;
    target.mTvAmount = null;
    target.mTvAmountFact = null;
    target.mTvWithdrawRate = null;
    target.mTvRemarkRequest = null;
    target.mTvState = null;
    target.mTvHandleTime = null;
    target.mTvHandleRemark = null;
    target.mIvImg = null;

    // The listener is detached so the image view no longer references the fragment through the
    // anonymous class.
    ivImgView.setOnClickListener(null);
    ivImgView = null;
  }
}
