/*
 * Shows one goods item: its title, its price and a two-column grid of photos, with plus and minus
 * controls for the quantity. The item arrives as a Serializable argument under the key "goods",
 * and initData restores it into mGoods, which initView then reads. Quantity changes modify that
 * object in place and report it through OnGoodsListener. The listener also supplies the total
 * shown on the confirm button and receives the confirm tap. If no listener is set, quantity still
 * changes locally but the confirm label is never updated.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hl.HlChat.R;
import com.hl.HlChat.widget.MyGridLayoutManager;
import com.hl.wallet.adapter.PhotoAdapter;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.GoodsImgInfo;
import com.hl.wallet.bean.GoodsInfo;
import com.hl.wallet.utils.StringUtils;
import com.hl.wallet.widget.ScalePopup;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailFragment extends BaseFragment {

    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_qty)
    TextView tvQty;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private View empty_view;
    private PhotoAdapter mAdapter;

    private OnGoodsListener mGoodsListener;

    private GoodsInfo mGoods;

    public static GoodsDetailFragment newInstance(GoodsInfo goods) {

        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("goods", goods);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // initView dereferences mGoods, so it relies on this method having run first.
        mGoods = (GoodsInfo) getArguments().getSerializable("goods");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_detail;
    }

    public void setGoodsListener(OnGoodsListener listener) {
        this.mGoodsListener = listener;
    }

    @Override
    protected void initView() {
        setCustomTitle(mGoods.title);
        tvPrice.setText("￥" + StringUtils.toString(mGoods.price));
        // Fills the quantity and confirm labels; the confirm total appears only if
        // setGoodsListener was called before initView.
        sumGoods();
        //适配数据
        List<String> images = new ArrayList<>();
        // The main image goes first when present, followed by each gallery image, so the grid
        // order is main image then gallery images.
        if (!TextUtils.isEmpty(mGoods.imgUrl)) {
            images.add(mGoods.imgUrl);
        }
        for (GoodsImgInfo img : mGoods.images) {
            images.add(img.imgUrl);
        }

        rvPhoto.setLayoutManager(new MyGridLayoutManager(mActivity, 2));

        empty_view = mActivity.getLayoutInflater().inflate(
                R.layout.view_empty, (ViewGroup) rvPhoto.getParent(), false);
        TextView tvEmpty = empty_view.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无图片");

        rvPhoto.setAdapter(mAdapter = new PhotoAdapter(images));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data holds the URL strings built above, so the cast to String
                // matches its contents.
                new ScalePopup(mActivity, (String) adapter.getData().get(position)).showPopupWindow();
            }
        });

        // The empty view is attached only when neither the main image nor any gallery image
        // exists.
        if (images.size() == 0) {
            mAdapter.setEmptyView(empty_view);
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iv_add, R.id.iv_remove, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // There is no upper limit on the quantity; the listener is told after every
                // increment.
                mGoods.qty++;
                if (mGoodsListener != null) mGoodsListener.onGoodsChanged(mGoods);
                sumGoods();
                break;

            case R.id.iv_remove:
                // The quantity stops at 0, and the listener is notified only when the value
                // actually drops. The labels are still refreshed either way.
                if (mGoods.qty > 0) {
                    mGoods.qty--;
                    if (mGoodsListener != null) mGoodsListener.onGoodsChanged(mGoods);
                }
                sumGoods();
                break;

            case R.id.tv_confirm:
                // The boolean result of onConfirmSelect is not read here.
                if (mGoodsListener != null)
                    mGoodsListener.onConfirmSelect();
                break;
        }
    }

    private void sumGoods() {
        tvQty.setText(String.format("%d", mGoods.qty));
        if (mGoodsListener != null) {
            // The total comes from the listener rather than from mGoods, so it can include other
            // goods. For example, 2 of this item plus 3 elsewhere would read as "(5)".
            int count = mGoodsListener.onGetTotalQty();
            tvConfirm.setText(String.format("选好(%d)", count));
        }
    }

    /**
     * Implemented by the host to receive quantity changes and confirm taps, and to report the
     * running total of selected goods.
     */
    public interface OnGoodsListener {
        void onGoodsChanged(GoodsInfo goodsInfo);

        boolean onConfirmSelect();

        int onGetTotalQty();
    }
}
