/*
 * Binds ShopInfo items to item_home_shop rows. Glide loads the shop image, using the default shop
 * header while loading and on failure. The name, remark and distance are then written into the
 * row's text views.
 */
package com.hl.wallet.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.GlideApp;
import com.hl.HlChat.R;
import com.hl.wallet.bean.ShopInfo;

import java.util.List;

public class ShopInfoAdapter extends BaseQuickAdapter<ShopInfo, BaseViewHolder> {
    public ShopInfoAdapter(@Nullable List<ShopInfo> data) {
        super(R.layout.item_home_shop, data);
    }

    private final CoordinateConverter converter = new CoordinateConverter(mContext);
    private DPoint latLng;

    @Override
    protected void convert(BaseViewHolder helper, ShopInfo item) {
        GlideApp.with(mContext)
                .load(item.getImgUrl())
                .placeholder(R.mipmap.default_shop_header)
                .error(R.mipmap.default_shop_header)
                .into((ImageView) helper.getView(R.id.iv_shop_header));

        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_intro, item.getRemark())
                .setText(R.id.tv_distance, item.distance);
    }
}
