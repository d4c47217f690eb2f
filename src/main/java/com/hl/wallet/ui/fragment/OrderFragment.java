/*
 * Lists orders in one of two modes, chosen once from the arguments. With userMode true, the query
 * filters on the current user as buyer. With userMode false, it filters on the user as shop owner.
 * The query object, endpoint, item class and row adapter are returned from the overrides, and the
 * list machinery itself is in BaseListFragment. Tapping a row replaces this screen with
 * OrderDetailFragment for that row's OrderInfo.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.HlChat.bean.CommQueryInfo;
import com.hl.wallet.base.BaseListFragment;
import com.hl.wallet.bean.OrderInfo;
import com.hl.wallet.bean.OrderListInfo;
import com.hl.wallet.utils.StringUtils;

public class OrderFragment extends BaseListFragment {

    /**
     * Defaults to false, which is the owner view, until initData reads the argument.
     */
    boolean mUserMode = false;
    public static OrderFragment newInstance(boolean userMode) {
        OrderFragment instance = new OrderFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable Boolean but read back with getBoolean under the same "userMode"
        // key.
        args.putSerializable("userMode",userMode);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initData() {
        super.initData();
        mUserMode = getArguments().getBoolean("userMode");
    }

    @Override
    protected void initView() {
        super.initView();
        // The title string is the only other place, besides the query and rows, where the mode
        // changes what is shown.
        setCustomTitle(mUserMode?R.string.setting_order_my:R.string.setting_order_owner);
        mAdapter.setOnItemClickListener((adapter,view,position)->{
            // The adapter item is cast to OrderInfo, matching getItemClass, and handed to the
            // detail screen as its argument.
            replaceFragment(OrderDetailFragment.newInstance((OrderInfo)mAdapter.getItem(position)));
        });
    }

    @Override
    protected CommQueryInfo getQueryInfo() {
        // Exactly one of userId and ownerId is filled, so the server filters either by buyer or by
        // shop.
        OrderListInfo info = new OrderListInfo();
        if (mUserMode) info.userId = mUser.getId();
        else info.ownerId = mUser.getId();

        return info;
    }

    @Override
    protected Class getItemClass() {
        return OrderInfo.class;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Every row shows the total, the time and the state title. In user mode, the title and
        // image are the shop owner's. In owner mode, they are the receiver, written as
        // name(phone), with the buyer's image. The default avatar covers loading and failed
        // images.
        return new BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_order,null) {
            @Override
            protected void convert(BaseViewHolder holder, OrderInfo item) {
                holder.setText(R.id.tv_amount,"￥"+StringUtils.toString(item.totalAmt))
                        .setText(R.id.tv_time,item.addTime)
                        .setText(R.id.tv_state,item.getStateTitle());
                if (mUserMode) {
                    holder.setText(R.id.tv_title,item.ownerName);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.ease_default_avatar)
                            .error(R.drawable.ease_default_avatar);
                    ImageView ivTitle = holder.getView(R.id.iv_title);
                    Glide.with(mContext).load(item.ownerImgUrl).apply(options).into(ivTitle);
                } else {
                    holder.setText(R.id.tv_title,item.receiverName+"("+item.receiverPhone+")");
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.ease_default_avatar)
                            .error(R.drawable.ease_default_avatar);
                    ImageView ivTitle = holder.getView(R.id.iv_title);
                    Glide.with(mContext).load(item.userImgUrl).apply(options).into(ivTitle);
                }
            }
        };
    }

    @Override
    protected String getQueryUrl() {
        return "http://203.0.113.1:8090/App/SaleMgr/OrderList.ashx";
    }
}
