/*
 * Read-only detail screen for one withdrawal record. The WithdrawInfo comes from the "withdraw"
 * argument in initData. initView copies its fields into labelled TextViews and loads its image
 * with Glide. Tapping the image opens it in a ScalePopup, but only when imgUrl is non-empty.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.GlideApp;
import com.hl.HlChat.R;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.WithdrawInfo;
import com.hl.wallet.utils.StringUtils;
import com.hl.wallet.widget.ScalePopup;

/**
 * 提现详情
 */
public class WithdrawDetailFragment extends BaseFragment {
    @BindView(R.id.tv_addTime)
    TextView mTvAddTime;
    @BindView(R.id.tv_accountType)
    TextView mTvAccountType;
    @BindView(R.id.tv_accountName)
    TextView mTvAccountName;
    @BindView(R.id.tv_accountNo)
    TextView mTvAccountNo;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_amountFact)
    TextView mTvAmountFact;
    @BindView(R.id.tv_withdrawRate)
    TextView mTvWithdrawRate;
    @BindView(R.id.tv_remarkRequest)
    TextView mTvRemarkRequest;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_handleTime)
    TextView mTvHandleTime;
    @BindView(R.id.tv_handleRemark)
    TextView mTvHandleRemark;
    @BindView(R.id.iv_img)
    ImageView mIvImg;

    private WithdrawInfo mWithdraw;

    /**
     * The key "withdraw" must match the one read in initData.
     */
    public static WithdrawDetailFragment newInstance(WithdrawInfo withdraw) {
        WithdrawDetailFragment fragment = new WithdrawDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("withdraw", withdraw);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // The base initData runs before the record is read from the arguments.
        super.initData();
        mWithdraw = (WithdrawInfo) getArguments().getSerializable("withdraw");
    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.withdraw_request);

        mTvAddTime.setText(mWithdraw.addTime);
        // Only accountType 0 gets the first label. Every other value, including unexpected ones,
        // shows the second.
        mTvAccountType.setText(mWithdraw.accountType == 0 ? "微信" : "支付宝");
        mTvAccountName.setText(mWithdraw.accountName);
        mTvAccountNo.setText(mWithdraw.accountNo);
        // Amounts and the rate are turned into text by StringUtils.toString instead of being set
        // directly as numbers.
        mTvAmount.setText(StringUtils.toString(mWithdraw.amount));
        mTvAmountFact.setText(StringUtils.toString(mWithdraw.amountFact));
        mTvWithdrawRate.setText(StringUtils.toString(mWithdraw.getWithdrawRate()));
        mTvRemarkRequest.setText(mWithdraw.requestRemark);
        mTvState.setText(mWithdraw.getStateTitle());
        mTvHandleTime.setText(mWithdraw.handleTime);
        mTvHandleRemark.setText(mWithdraw.handleRemark);

        // Glide loads imgUrl asynchronously into mIvImg, bound to the host activity's lifecycle.
        GlideApp.with(mActivity).load(mWithdraw.imgUrl).into(mIvImg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_detail;
    }

    @OnClick({R.id.iv_img})
    public void onClick(View v) {
        // A missing or empty image URL makes the tap do nothing, so the popup is never opened
        // without an image to show.
        if (v.getId() == R.id.iv_img && !TextUtils.isEmpty(mWithdraw.imgUrl)) {
            ScalePopup scalePopup = new ScalePopup(mActivity, mWithdraw.imgUrl);
            scalePopup.showPopupWindow();
        }
    }
}
