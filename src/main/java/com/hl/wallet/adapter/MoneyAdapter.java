/*
 * Binds each MoneyInfo to an item_my_bill row. It loads the user image into the header, with the
 * default avatar while loading and on failure, then fills in the type, time, name and both
 * amounts.
 */
package com.hl.wallet.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.GlideApp;
import com.hl.HlChat.R;
import com.hl.easeui.domain.EaseUser;
import com.hl.wallet.bean.MoneyInfo;

import java.util.List;

public class MoneyAdapter extends BaseQuickAdapter<MoneyInfo, BaseViewHolder> {

    EaseUser mUser;

    public MoneyAdapter(@Nullable List<MoneyInfo> data, EaseUser user) {
        super(R.layout.item_my_bill, data);
        mUser = user;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyInfo item) {
        GlideApp.with(mContext)
                .load(item.getUserImg())
                .placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .into((ImageView) helper.getView(R.id.iv_shop_header));

        helper.setText(R.id.tv_type, item.getTypeTitle())
                .setText(R.id.tv_time, item.getAddTime())
                .setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_amount, String.format("￥%.2f", item.getAmount()))
                .setText(R.id.tv_accountAmount, String.format("￥%.2f", item.getAccountAmount()));
    }
}
