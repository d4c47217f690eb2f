/*
 * Shows a shop's image URLs in a two-column photo grid. initData reads the ShopInfo from the
 * fragment arguments into mShop, and initView reads it back, so initView relies on initData having
 * run first. Tapping a cell opens a ScalePopup for that image's URL. When the shop has no images,
 * the adapter is given an empty-state view with placeholder text instead.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hl.HlChat.R;
import com.hl.wallet.adapter.PhotoAdapter;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.ShopInfo;
import com.hl.wallet.widget.ScalePopup;

import java.util.List;

public class ShopPhotoFragment extends BaseFragment {
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;

    private ShopInfo mShop;
    private PhotoAdapter mAdapter;
    private View empty_view;

    /**
     * Stores the shop under the "shop" key as a Serializable. initData reads it back with the same
     * key, so the two must be changed together.
     */
    public static BaseFragment newInstance(ShopInfo shopInfo) {
        ShopPhotoFragment fragment = new ShopPhotoFragment();
        Bundle args = new Bundle();
        args.putSerializable("shop", shopInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        mShop = (ShopInfo) getArguments().getSerializable("shop");
    }

    @Override
    protected void initView() {
        List<String> urls = mShop.getImages();

        rvPhoto.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Passing the RecyclerView's parent with attachToRoot false lets the inflated view get
        // matching layout params without being added to the hierarchy. The adapter places it
        // itself once it is set as the empty view.
        empty_view = mActivity.getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) rvPhoto.getParent(), false);
        ((TextView) empty_view.findViewById(R.id.tv_empty)).setText("暂无图片");
        mAdapter = new PhotoAdapter(urls);
        rvPhoto.setAdapter(mAdapter);
        // The URL is looked up in the adapter's current data at the tapped position, not in the
        // local urls list.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                new ScalePopup(mActivity, (String) adapter.getData().get(position)).showPopupWindow());

        // The empty view is only attached when the image list has no entries. notifyDataSetChanged
        // makes the adapter redraw so the empty view appears.
        if (urls.size() == 0) {
            mAdapter.setEmptyView(empty_view);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_photo;
    }

}
