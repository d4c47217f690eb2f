/*
 * Shows a list of image URL strings in item_photo rows. Glide loads each string into the photo
 * view, and image_erro is shown when loading fails. No placeholder is set, so nothing is shown
 * while an image loads.
 */
package com.hl.wallet.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.GlideApp;
import com.hl.HlChat.R;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PhotoAdapter(@Nullable List<String> data) {
        super(R.layout.item_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideApp.with(mContext)
                .load(item)
                .error(R.mipmap.image_erro)
                .into((ImageView) helper.getView(R.id.iv_shop_photo));
    }
}
