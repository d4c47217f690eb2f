/*
 * Lists one shop's goods in pages by type, with a vertical tab per type, and keeps a running cart
 * of chosen goods with total quantity and price. getGoodsTypes puts an "all goods" page first and
 * adds one page per type from the server before setting up the pager. Fragments report quantity
 * changes through onGoodsChanged, which updates mGoods and the totals and refreshes the page
 * holding that item. clearGoods zeroes the cart. confirmSelect passes the chosen goods to an order
 * screen.
 */
package com.hl.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.GoodsInfo;
import com.hl.wallet.bean.GoodsTypeInfo;
import com.hl.wallet.bean.ShopInfo;
import com.hl.wallet.ui.fragment.GoodsDetailFragment;
import com.hl.wallet.ui.fragment.OrderNewFragment;
import com.hl.wallet.ui.fragment.ShopGoodsFragment;
import com.hl.wallet.utils.StringUtils;
import com.hl.wallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

/**
 * 全部商品
 */
public class ShopActivity extends BaseActivity implements GoodsDetailFragment.OnGoodsListener {

    @BindView(R.id.tabLayout)
    VerticalTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    /**
     * Kept index-aligned with mFragments: tab i takes its title from mGoodsTypes[i] and shows
     * mFragments[i].
     */
    List<GoodsTypeInfo> mGoodsTypes = new ArrayList<>();
    List<ShopGoodsFragment> mFragments;
    private ShopInfo mShop;
    /**
     * Holds only goods with qty above zero, with no duplicates; the totals and the order are built
     * from it.
     */
    private List<GoodsInfo> mGoods = new ArrayList<>();

    public static void startActivity(Context context, ShopInfo shop) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("shop", shop);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initData() {
        mShop = (ShopInfo) getIntent().getSerializableExtra("shop");
        // Must exist before initView, since getGoodsTypes adds to it.
        mFragments = new ArrayList<>();
    }

    @Override
    protected void initView() {
        if (mShop != null) setCustomTitle(mShop.getName());

        getGoodsTypes();

        sumGoods();
    }

    private void getGoodsTypes() {
        GoodsTypeInfo allGoodsType = new GoodsTypeInfo();
        allGoodsType.id = "";
        allGoodsType.title = "全部商品";
        // The "all goods" type has an empty id and always sits at index 0, matching the first
        // fragment added next.
        mGoodsTypes.add(0, allGoodsType);
        mFragments.add(ShopGoodsFragment.newInstance(mShop, allGoodsType));
        // With no shop, an empty id is sent.
        String shopId = mShop == null ? "" : mShop.getId();
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/SaleMgr/GoodsTypeShop.ashx", shopId, GoodsTypeInfo.class, result -> {
            if (result.isSuccess()) {
                List<GoodsTypeInfo> listObj = result.getListObj();
                if (listObj != null) {   // without types the all-goods page is shown alone
                    for (GoodsTypeInfo goodsType : listObj) {
                        mFragments.add(ShopGoodsFragment.newInstance(mShop, goodsType));
                    }
                    mGoodsTypes.addAll(listObj);
                }
            } else handleError(result);
            // The pager is set up even when the request fails, so the all-goods page still
            // appears.
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return mFragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

                @Nullable
                @Override
                public CharSequence getPageTitle(int position) {
                    return mGoodsTypes.get(position).title;
                }
            });
            // Keeps every page's fragment alive, so the loops that refresh all fragments reach
            // each one.
            viewPager.setOffscreenPageLimit(mGoodsTypes.size());
            tabLayout.setupWithViewPager(viewPager);
        });
    }

    private void clearGoods() {
        // Quantities are reset on the item objects before the list is dropped, so the pages that
        // show those same objects read 0 once notified.
        for (GoodsInfo goods : mGoods) {
            goods.qty = 0;
        }
        mGoods.clear();
        sumGoods();
        for (ShopGoodsFragment goodsFragment : mFragments) {
            goodsFragment.mAdapter.notifyDataSetChanged();
        }
    }

    private void sumGoods() {
        double sumAmount = 0;
        int sumQty = 0;
        for (GoodsInfo goods : mGoods) {
            sumQty += goods.qty;
            // For example, 2 items at 3.5 plus 1 at 10 give an amount of 17.0 and a count of 3,
            // shown as "选好(3)".
            sumAmount += goods.qty * goods.price;
        }
        mTvAmount.setText("￥" + StringUtils.toString(sumAmount));
        mTvConfirm.setText(String.format("选好(%d)", sumQty));
    }

    @OnClick({R.id.iv_home, R.id.tv_clear, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home: //商铺主页
                ShopDetailActivity.startActivity(mActivity, mShop);
                break;
            case R.id.tv_clear:
                clearGoods();
                break;
            case R.id.tv_confirm: //确认选择
                confirmSelect();
                break;
        }
    }


    /**
     * 确认选择
     */
    private boolean confirmSelect() {
        // An empty cart shows a toast and reports false instead of opening the order.
        if (mGoods.size() <= 0) {
            ToastUtils.showShort("请先选择商品");
            return false;
        }
        BaseFragment fragment = OrderNewFragment.newInstance(mShop, mGoods);
        RoadActivity.startActivity(mActivity, fragment);
        return true;
    }

    @Override
    public void onGoodsChanged(GoodsInfo goods) {
        if (goods.qty > 0) {
            // The contains check keeps repeated increases of one item from adding it twice.
            if (!mGoods.contains(goods)) {
                mGoods.add(goods);
            }
        } else {
            // A quantity of zero takes the item out of the cart.
            mGoods.remove(goods);
        }
        sumGoods();

        for (ShopGoodsFragment goodsFragment : mFragments) {
            // The loop stops at the first fragment that reports it refreshed this item.
            if (goodsFragment.notifyDataSetChanged(goods)) return;
        }
    }

    @Override
    public int onGetTotalQty() {
        int sumQty = 0;
        for (GoodsInfo goods : mGoods) {
            sumQty += goods.qty;
        }
        return sumQty;
    }

    @Override
    public boolean onConfirmSelect() {
        return confirmSelect();
    }
}
