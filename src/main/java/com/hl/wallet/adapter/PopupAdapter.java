/*
 * Renders PopupBean items as item_popup text rows. Each row shows the item title and is styled as
 * checked or unchecked from the item's isChecked flag.
 */
package com.hl.wallet.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.wallet.bean.PopupBean;

import java.util.List;

public class PopupAdapter extends BaseQuickAdapter<PopupBean, BaseViewHolder> {
    public PopupAdapter(@Nullable List<PopupBean> data) {
        super(R.layout.item_popup, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopupBean item) {
        TextView textView = helper.getView(R.id.tv_text);

        // Both branches set the text color and the background. Because views are recycled, a row
        // reused from a checked item must be reset explicitly or it would keep the checked style.
        if (item.isChecked) {
            textView.setTextColor(mContext.getResources().getColor(R.color.drop_down_selected));

            textView.setBackgroundResource(R.drawable.check_bg);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));

            textView.setBackgroundResource(R.drawable.uncheck_bg);
        }
        textView.setText(item.title);
    }
}
