/*
 * Lists the goods of one type in one shop, fetched by the base list loader with a query built from
 * the two serialized arguments. Loading is lazy: getData does nothing until the fragment first
 * becomes visible, unless the type's id is empty, in which case it counts as loaded from the
 * start. Plus and minus buttons on each row change the item's qty in place and report it to the
 * hosting ShopActivity. notifyDataSetChanged lets that activity refresh this page when the page
 * holds the changed item.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.HlChat.bean.CommQueryInfo;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.wallet.base.BaseListFragment;
import com.hl.wallet.bean.GoodsInfo;
import com.hl.wallet.bean.GoodsListInfo;
import com.hl.wallet.bean.GoodsTypeInfo;
import com.hl.wallet.bean.ShopInfo;
import com.hl.wallet.ui.activity.ShopActivity;
import com.hl.wallet.utils.StringUtils;

public class ShopGoodsFragment extends BaseListFragment {
    public static ShopGoodsFragment newInstance(ShopInfo shop, GoodsTypeInfo type) {
        ShopGoodsFragment fragment = new ShopGoodsFragment();
        Bundle args = new Bundle();
        args.putSerializable("shop", shop);
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private ShopInfo mShop;
    private GoodsTypeInfo mType;
    /**
     * Gate for getData; once true it stays true, so visibility changes trigger at most one fetch.
     */
    private boolean mIsLoaded = false;

    @Override
    protected void initData() {
        super.initData();
        mShop = (ShopInfo) getArguments().getSerializable("shop");
        mType = (GoodsTypeInfo) getArguments().getSerializable("type");
        // An empty type id lets the first getData call fetch right away instead of waiting for
        // visibility.
        mIsLoaded = TextUtils.isEmpty(mType.id);
    }

    @Override
    protected void initView() {
        super.initView();
        mRlTitleRoot.setVisibility(View.GONE);
        // Opens the goods detail screen with the host as its listener; the host must be a
        // ShopActivity or the cast fails.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsDetailFragment fragment = GoodsDetailFragment.newInstance((GoodsInfo) mAdapter.getItem(position));
            fragment.setGoodsListener((ShopActivity) mActivity);
            RoadActivity.startActivity(mActivity, fragment);
        });
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        // Only the first visible transition fetches; mIsLoaded is set before getData so that
        // getData's guard passes.
        if (isVisibleToUser && !mIsLoaded) {
            mIsLoaded = true;
            getData();
        }
    }

    @Override
    public void getData() {
        if (!mIsLoaded) return;
        super.getData();
    }

    /**
     * Asks for state 1 goods whose type and owner match the arguments; a type with an empty id
     * passes that empty id on.
     */
    @Override
    protected CommQueryInfo getQueryInfo() {
        GoodsListInfo queryInfo = new GoodsListInfo();
        queryInfo.state = 1;
        queryInfo.typeId = mType.id;
        queryInfo.ownerId = mShop.getId();
        return queryInfo;
    }

    @Override
    protected Class getItemClass() {
        return GoodsInfo.class;
    }


    @BindView(R.id.rl_title_root)
    public LinearLayout mRlTitleRoot;

    @Override
    protected String getQueryUrl() {
        return "http://203.0.113.10:8090/App/SaleMgr/GoodsList.ashx";
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<GoodsInfo, BaseViewHolder>(R.layout.item_goods_shop, null) {
            @Override
            protected void convert(BaseViewHolder holder, GoodsInfo goodsInfo) {
                holder.setText(R.id.tv_title, goodsInfo.title)
                        .setText(R.id.tv_qty, StringUtils.toString(goodsInfo.qty))
                        .setText(R.id.tv_price, "￥" + StringUtils.toString(goodsInfo.price));
                ImageView ivTitle = holder.getView(R.id.iv_title);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ease_default_image).error(R.drawable.ease_default_image);
                // The same default drawable serves as both placeholder and error image.
                Glide.with(mContext).load(goodsInfo.imgUrl).apply(options).into(ivTitle);

                ImageView ivAdd = holder.getView(R.id.iv_add);
                // Changes the shared GoodsInfo object itself, then redraws the whole list and
                // reports the new quantity to the host.
                ivAdd.setOnClickListener(v -> {
                    goodsInfo.qty += 1;
                    mAdapter.notifyDataSetChanged();
                    ((ShopActivity) mActivity).onGoodsChanged(goodsInfo);
                });
                ImageView ivRemove = holder.getView(R.id.iv_remove);
                ivRemove.setOnClickListener(v -> {
                    // This button never takes qty below zero; at zero the tap does nothing.
                    if (goodsInfo.qty > 0) {
                        goodsInfo.qty -= 1;
                        mAdapter.notifyDataSetChanged();
                        ((ShopActivity) mActivity).onGoodsChanged(goodsInfo);
                    }
                });
            }
        };
    }

    /**
     * Returns whether this page's data contains the item (matched by equals through indexOf),
     * redrawing the list only in that case. For example, an item from another type's page gives -1
     * and false.
     */
    public boolean notifyDataSetChanged(GoodsInfo goodsInfo) {
        boolean isChanged = false;
        int pos = mAdapter.getData().indexOf(goodsInfo);
        if (pos >= 0) {
            isChanged = true;
            mAdapter.notifyDataSetChanged();
        }
        return isChanged;
    }
}
