/*
 * Paged list of the current user's fee bills, built on BaseListFragment. This class supplies the
 * query holding the user's id, the endpoint, RoomFeeInfo as the item class, and an adapter that
 * shows each bill's amount, year and month, and paid state. Tapping a row replaces the screen with
 * FeeDetailFragment for that bill.
 */
package com.hl.wallet.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.HlChat.bean.CommQueryInfo;
import com.hl.wallet.base.BaseListFragment;
import com.hl.wallet.bean.RoomFeeInfo;
import com.hl.wallet.bean.RoomFeeListInfo;
import com.hl.wallet.utils.StringUtils;

/** 物业管理费明细列表
 * */
public class FeeListFragment extends BaseListFragment {

    public static FeeListFragment newInstance() {
        return new FeeListFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle("缴费记录");

        // The cast relies on the list holding RoomFeeInfo items, matching what getItemClass
        // reports to the base class.
        mAdapter.setOnItemClickListener((adapter, view, position) -> replaceFragment(FeeDetailFragment.newInstance( (RoomFeeInfo) mAdapter.getItem(position))));
    }

    @Override
    protected CommQueryInfo getQueryInfo() {
        RoomFeeListInfo info=new RoomFeeListInfo();
        // mUser comes from the base class and must already be set when the query is built.
        info.userId=mUser.getId();
        return info;
    }

    @Override
    protected Class getItemClass() {
        return RoomFeeInfo.class;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter starts empty; the base class is expected to supply rows from query results.
        return new BaseQuickAdapter<RoomFeeInfo, BaseViewHolder>(R.layout.item_room_fee, null) {     //数据源为null
            @Override
            protected void convert(BaseViewHolder holder, RoomFeeInfo item) {
                holder.setText(R.id.tv_amount, "￥" + StringUtils.toString(item.totalAmt))
                        .setText(R.id.tv_title, String.format("%d年%d月", item.year, item.month));

                // Only state 1 counts as paid here, and the two labels are toggled in opposite
                // ways so exactly one of them is affected per row; the detail screen instead
                // offers payment only for state 0.
                holder.setGone(R.id.tv_paid, item.state == 1);
                holder.setGone(R.id.tv_unpaid, item.state != 1);
            }
        };
    }

    @Override
    protected String getQueryUrl() {
        return "http://203.0.113.1:8090/App/FeeMgr/RoomFeeList.ashx";
    }

}
