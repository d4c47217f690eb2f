/*
 * Shows the current user's goods as a paged list and lets the owner add, edit, put on sale, take
 * off sale and delete items. Loading and paging come from BaseListFragment, driven by the query
 * URL, query info and item class given here. The adapter draws each GoodsInfo row and wires its
 * buttons. State changes and deletes are posted to the server after a confirmation dialog, and the
 * local list changes only when the server reports success. Editing opens GoodsEditFragment, which
 * reports back through onGoodsSaved; the two flags set there are read in onResume to choose
 * between a full reload and a plain redraw.
 */
package com.hl.wallet.ui.fragment;

import android.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.HlChat.bean.CommQueryInfo;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.base.BaseListFragment;
import com.hl.wallet.bean.GoodsInfo;
import com.hl.wallet.bean.GoodsListInfo;
import com.hl.wallet.bean.GoodsStateInfo;
import com.hl.wallet.utils.StringUtils;

import java.util.List;

public class OwnerGoodsFragment extends BaseListFragment implements GoodsEditFragment.OnGoodsListener {
    /**
     * Set when a new item has been saved. onResume then reloads the list from the server instead
     * of only redrawing it.
     */
    public boolean mNeedRefresh = false;
    /**
     * Set when an existing item has been saved. onResume then only redraws the current rows
     * without fetching them again.
     */
    public boolean mNeedChanged = false;

    public static OwnerGoodsFragment newInstance() {
        return new OwnerGoodsFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        mNeedRefresh = false;   // the list has just loaded page 1
        setCustomTitle(R.string.setting_goods_owner);
        // Tapping a row opens the editor for that item, the same as its edit button.
        mAdapter.setOnItemClickListener((adapter, view, position) -> editGoods((GoodsInfo) mAdapter.getItem(position)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_list;
    }

    @Override
    protected String getQueryUrl() {
        return "http://203.0.113.1:8090/App/SaleMgr/GoodsList.ashx";
    }

    @Override
    protected CommQueryInfo getQueryInfo() {
        GoodsListInfo goodsListInfo = new GoodsListInfo();
        goodsListInfo.state = -1;
        goodsListInfo.ownerId = mUser.getId();
        return goodsListInfo;
    }

    @Override
    protected Class getItemClass() {
        return GoodsInfo.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload takes precedence over a redraw and also covers it, so both flags are cleared
        // before refreshData.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            mNeedChanged = false;
            refreshData();
        } else if (mNeedChanged) {
            mNeedChanged = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<GoodsInfo, BaseViewHolder>(R.layout.item_goods_owner, null) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsInfo item) {
                helper.setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_price, "￥" + StringUtils.toString(item.price));
                ImageView view = helper.getView(R.id.iv_title);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ease_default_image)
                        .error(R.drawable.ease_default_image);
                Glide.with(mContext).load(item.imgUrl).apply(options).into(view);

                AppCompatButton editBtn = helper.getView(R.id.tv_edit);
                editBtn.setOnClickListener(v -> editGoods(item));

                // state 0: off the shelf, state 1: on sale
                AppCompatButton publicBtn = helper.getView(R.id.tv_public);
                // Only one of the publish and take-down buttons shows, for state 0 or state 1. Any
                // other state hides both.
                publicBtn.setVisibility(item.state == 0 ? View.VISIBLE : View.GONE);
                // Listeners are set again on every bind because row views are recycled, and each
                // listener must capture the item currently shown.
                publicBtn.setOnClickListener(v -> publicGoods(item));
                AppCompatButton downBtn = helper.getView(R.id.tv_down);
                downBtn.setVisibility(item.state == 1 ? View.VISIBLE : View.GONE);
                downBtn.setOnClickListener(v -> downGoods(item));

                AppCompatButton deleteBtn = helper.getView(R.id.tv_delete);
                deleteBtn.setOnClickListener(v -> deleteGoods(item));
            }
        };
    }

    /**
     * A null item is passed when adding (see onClick). This fragment registers itself as listener
     * so that a save sets the refresh flags before it resumes.
     */
    final void editGoods(GoodsInfo item) {
        GoodsEditFragment fragment = GoodsEditFragment.newInstance(item);
        fragment.setGoodsListener(this);
        replaceFragment(fragment);
    }

    final void publicGoods(GoodsInfo item) {
        new AlertDialog.Builder(getActivity())
                .setMessage("确定要上架该商品")
                .setPositiveButton(R.string.ok, (dialog, which) -> setGoodsState(item, 1))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    final void downGoods(GoodsInfo item) {
        new AlertDialog.Builder(getActivity())
                .setMessage("确定要下架该商品")
                .setPositiveButton(R.string.ok, (dialog, which) -> setGoodsState(item, 0))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The local item takes the new state only after the server confirms, so a failed request
     * leaves the row unchanged. notifyDataSetChanged then swaps which state button is visible.
     */
    private void setGoodsState(GoodsInfo item, int state) {
        GoodsStateInfo stateInfo = new GoodsStateInfo();
        stateInfo.id = item.id;
        stateInfo.state = state;
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/SaleMgr/GoodsState.ashx", stateInfo, operateResult -> {
            if (operateResult.isSuccess()) {
                item.state = state;
                mAdapter.notifyDataSetChanged();
            } else {
                handleError(operateResult);
            }
        });
    }

    final void deleteGoods(GoodsInfo item) {
        new AlertDialog.Builder(getActivity())
                .setMessage("确定要删除该商品")
                .setPositiveButton(R.string.ok, (dialog, which) -> doDeleteGoods(item))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void doDeleteGoods(GoodsInfo item) {
        // Only the item's id is posted as the request body.
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/SaleMgr/GoodsDelete.ashx", item.id, operateResult -> {
            if (operateResult.isSuccess()) {
                List data = mAdapter.getData();
                if (data == null) {
                    return;
                }
                // The row is found with indexOf when the response arrives, not from the tapped
                // position, so shifts in the list during the request don't matter. If the list no
                // longer holds the item, the index is -1 and nothing is removed.
                int index = data.indexOf(item);
                if (index >= 0) {
                    mAdapter.remove(index);
                }
            } else {
                handleError(operateResult);
            }
        });
    }

    @OnClick(R.id.tv_add)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add) {
            editGoods(null);
        }
    }

    @Override
    public void onGoodsSaved(GoodsInfo info, boolean isNew) {
        if (isNew) {
            mNeedRefresh = true;
        } else {
            mNeedChanged = true;
        }
    }
}
