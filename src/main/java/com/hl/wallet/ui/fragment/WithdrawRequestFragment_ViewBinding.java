/*
 * Connects WithdrawRequestFragment to its layout. The constructor looks up each required view by
 * id, stores it in the fragment's matching field, and routes clicks on the request button and the
 * image through a debouncing listener to the fragment's onClick. unbind reverses this: it nulls
 * those fields, detaches both click listeners, and throws if bindings were already cleared.
 */
package com.hl.wallet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class WithdrawRequestFragment_ViewBinding implements Unbinder {
    private WithdrawRequestFragment target;

    /**
     * The two clickable views are kept here only so unbind can remove their listeners after the
     * fragment's fields are nulled.
     */
    private View ivImgView;
    private View tvRequestView;

    @UiThread
    public WithdrawRequestFragment_ViewBinding(final WithdrawRequestFragment target, View source) {
        this.target = target;

        View view;
        target.mRdbWechat = Utils.findRequiredViewAsType(source, R.id.rb_wechat, "field 'mRdbWechat'", RadioButton.class);
        target.mRdbAlipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'mRdbAlipay'", RadioButton.class);
        target.mEdtAccountName = Utils.findRequiredViewAsType(source, R.id.edt_accountName, "field 'mEdtAccountName'", EditText.class);
        target.mEdtAccountNo = Utils.findRequiredViewAsType(source, R.id.edt_accountNo, "field 'mEdtAccountNo'", EditText.class);
        target.mEdtAmount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'mEdtAmount'", EditText.class);
        target.mTvAmountFact = Utils.findRequiredViewAsType(source, R.id.tv_amountFact, "field 'mTvAmountFact'", TextView.class);
        target.mTvWithdrawRate = Utils.findRequiredViewAsType(source, R.id.tv_withdrawRate, "field 'mTvWithdrawRate'", TextView.class);
        target.mEdtRemark = Utils.findRequiredViewAsType(source, R.id.edt_remark, "field 'mEdtRemark'", EditText.class);
        // The request view is first found as a plain View because it also needs a listener; it is
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.tv_request, "field 'mTvRequest' and method 'onClick'");
        target.mTvRequest = Utils.castView(view, R.id.tv_request, "field 'mTvRequest'", TextView.class);
        tvRequestView = view;
        // The debouncing listener drops rapid repeat taps before they reach the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img, "field 'mIvImg' and method 'onClick'");
        target.mIvImg = Utils.castView(view, R.id.iv_img, "field 'mIvImg'", ImageView.class);
        ivImgView = view;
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
        WithdrawRequestFragment target = this.target;
        // Clearing target first makes a second unbind fail here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRdbWechat = null;
        target.mRdbAlipay = null;
        target.mEdtAccountName = null;
        target.mEdtAccountNo = null;
        target.mEdtAmount = null;
        target.mTvAmountFact = null;
        target.mTvWithdrawRate = null;
        target.mEdtRemark = null;
        target.mTvRequest = null;
        target.mIvImg = null;

        // Detaching the listeners ensures a click after unbinding can no longer reach the
        // fragment.
        tvRequestView.setOnClickListener(null);
        tvRequestView = null;
        ivImgView.setOnClickListener(null);
        ivImgView = null;
    }
}
