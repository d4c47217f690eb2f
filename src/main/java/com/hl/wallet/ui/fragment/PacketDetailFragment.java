/*
 * Shows the details of one packet passed in as a serialized argument. The header shows the owner's
 * avatar and name, the remark, the current user's own received amount, a summary line, and an
 * optional refund link and hint. Below it is a list of the per-recipient details. All rows come
 * from the argument, so getData fills the list once and any later page request just ends loading.
 * Taps on the receive and refund texts open the bill screen.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.EaseUserUtils;
import com.hl.easeui.widget.EaseImageView;
import com.hl.wallet.base.BaseListFragment;
import com.hl.wallet.bean.UserPacketInfo;
import com.hl.wallet.ui.activity.MyBillActivity;
import com.hl.wallet.utils.SysParamUtils;
import com.hl.wallet.utils.TimeUtils;
import com.hyphenate.util.DateUtils;

public class PacketDetailFragment extends BaseListFragment {

    @BindView(R.id.iv_avatar)
    EaseImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_amount_receive)
    LinearLayout llAmountReceive;
    @BindView(R.id.tv_amount_receive)
    TextView tvAmountReceive;
    @BindView(R.id.tv_money_receive)
    TextView tvMoneyReceive;
    @BindView(R.id.tv_money_back)
    TextView tvMoneyBack;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Stores the packet under the "packet" key, which getData reads back.
     */
    public static PacketDetailFragment newInstance(UserPacketInfo packet) {
        PacketDetailFragment fragment = new PacketDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("packet", packet);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set on each first-page load from the arguments; null until then.
     */
    private UserPacketInfo mPacket;

    @Override
    public void getData() {
        if (page > 1) { // 明细一次全部显示，没有下一页
            mAdapter.loadMoreEnd();
            return;
        }
        // A missing argument closes the screen instead of rendering empty fields.
        mPacket = (UserPacketInfo) getArguments().getSerializable("packet");
        if (mPacket == null) {
            goBack();
            return;
        }
        EaseUserUtils.setUserAvatar(getContext(), mPacket.owner, ivAvatar);
        // A null owner still gives a title, just with an empty name before the suffix.
        String name = mPacket.owner == null ? "" : mPacket.owner.getNickname();
        tvName.setText(String.format("%s的红包", name));
        tvTitle.setText(mPacket.remark);
        double amount = 0;
        boolean bShow = false;
        // Takes the amount of the first opened detail (state 1) whose user id equals the current
        // user's, and ignores any later matches. With no match, the amount row and its receive
        // link stay hidden. details must be non-null here.
        for (UserPacketInfo.UserPacketDetailInfo detailInfo : mPacket.details) {
            if (detailInfo.state == 1) {
                if (TextUtils.equals(detailInfo.userId, mUser.getId())) {
                    bShow = true;
                    amount = detailInfo.amount;
                    break;
                }
            }
        }
        if (bShow) {
            tvAmountReceive.setText(String.format("%.2f", amount));
            tvMoneyReceive.setVisibility(View.VISIBLE);
            llAmountReceive.setVisibility(View.VISIBLE);
        } else {
            tvMoneyReceive.setVisibility(View.GONE);
            llAmountReceive.setVisibility(View.GONE);
        }

        // Hides the list when no one appears in the details, so only the header shows.
        if (mPacket.details.isEmpty()) {
            mRvList.setVisibility(View.GONE);
        } else {
            mRvList.setVisibility(View.VISIBLE);
        }
        String sum = "";
        double moneyBack = 0;
        // For conType 0 the summary is set only for the owner: a waiting text while state is 0,
        // and the whole total marked for refund when state is 2. Everyone else falls back to the
        // generic summary below.
        if (mPacket.conType == 0) {
            if (TextUtils.equals(mPacket.ownerId, mUser.getId())) {
                if (mPacket.state == 0) {
                    sum = String.format("%d个红包金额%.2f元，等待对方领取", mPacket.totalNum, mPacket.totalAmount);
                } else if (mPacket.state == 2) {
                    moneyBack = mPacket.totalAmount;
                    sum = String.format("%d个红包金额%.2f元", mPacket.totalNum, mPacket.totalAmount);
                }
            }
        } else {
            // Any other conType counts opened details. For example, 5 packets totalling 10.00,
            // with three opened for 6.50, give "3/5" and "6.50/10.00". If the owner views it in
            // state 2, the refund is 10.00 - 6.50 = 3.50.
            double openedAmount = 0;
            int num = 0;
            for (UserPacketInfo.UserPacketDetailInfo detailInfo : mPacket.details) {
                if (detailInfo.state == 1) {
                    num++;
                    openedAmount += detailInfo.amount;
                }
            }
            sum = String.format("已领取%d/%d个，共%.2f/%.2f元", num, mPacket.totalNum, openedAmount, mPacket.totalAmount);
            if (TextUtils.equals(mPacket.ownerId, mUser.getId()) && mPacket.state == 2) {
                moneyBack = mPacket.totalAmount - openedAmount;
            }
        }
        // Fallback for a non-owner with conType 0, or an owner whose state is neither 0 nor 2.
        if (TextUtils.isEmpty(sum)) {
            sum = String.format("%d个红包共%.2f元", mPacket.totalNum, mPacket.totalAmount);
        }
        // A positive refund prefixes the summary with an expired notice and shows the refund link.
        // A zero refund, including a fully opened packet, hides it.
        if (moneyBack > 0) {
            sum = "红包已过期。" + sum;
            tvMoneyBack.setText(String.format("%.2f元未领取，已退回钱包，点击查看 >", moneyBack));
            tvMoneyBack.setVisibility(View.VISIBLE);
        } else {
            tvMoneyBack.setVisibility(View.GONE);
        }
        tvSum.setText(sum);
        if (mPacket.state == 0 && TextUtils.equals(mPacket.ownerId, mUser.getId())) {
            tvHint.setVisibility(View.VISIBLE);
            // The hint text is set only when the "userPacketHours" parameter arrives through the
            // callback, so until then the view shows the layout's own text.
            SysParamUtils.getInstance().loadParam("userPacketHours", (key, value) -> {
                tvHint.setText(String.format("未领取的红包，将于%s小时后发起退款", value));
            });
        } else {
            tvHint.setVisibility(View.GONE);
        }
        // Hands the full details list to the base list handling in one go.
        showListData(mAdapter, mPacket.details);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter starts with no data; getData supplies the rows through showListData.
        return new BaseQuickAdapter<UserPacketInfo.UserPacketDetailInfo, BaseViewHolder>(R.layout.item_packet_detail, null) {
            @Override
            protected void convert(BaseViewHolder helper, UserPacketInfo.UserPacketDetailInfo item) {
                EaseUser user = item.user;
                helper.setText(R.id.tv_title, user == null ? "" : user.getNickname());
                // openTime is a string, parsed by TimeUtils.strToDate before being formatted as a
                // timestamp.
                helper.setText(R.id.tv_time, DateUtils.getTimestampString(TimeUtils.strToDate(item.openTime)));
                helper.setText(R.id.tv_amount, String.format("%.2f元", item.amount));
                EaseImageView ivAvatar = helper.getView(R.id.avatar);
                EaseUserUtils.setUserAvatar(getContext(), item.user, ivAvatar);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_packet_detail;
    }

    /**
     * No query URL and no item class: this list is never fetched, only filled from the argument.
     */
    @Override
    protected String getQueryUrl() {
        return null;
    }

    /**
     * Both texts lead to the same bill screen.
     */
    @OnClick({R.id.tv_money_receive, R.id.tv_money_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_money_receive:
            case R.id.tv_money_back:
                MyBillActivity.startActivity(mActivity);
                break;
        }
    }

    @Override
    protected Class getItemClass() {
        return null;
    }
}
