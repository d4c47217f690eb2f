/*
 * Binds each EaseUser to an item_search_user row, showing the user's phone number and name in two
 * text views. No other user fields are shown.
 */
package com.hl.wallet.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.easeui.domain.EaseUser;

import java.util.List;

public class SearchUserAdapter extends BaseQuickAdapter<EaseUser, BaseViewHolder> {
    public SearchUserAdapter(@Nullable List<EaseUser> data) {
        super(R.layout.item_search_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EaseUser item) {
        helper.setText(R.id.tv_phone, item.getPhone())
                .setText(R.id.tv_name, item.getName());
    }
}
