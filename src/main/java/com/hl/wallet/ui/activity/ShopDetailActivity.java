/*
 * Shows a shop's home page: a header image and name above two tabbed pages, photos and details,
 * built from the "shop" extra. initData reads the shop, loads the tab titles and creates both
 * fragments. initView colors the status bar, loads the header image, and connects the pager to the
 * tab layout.
 */
package com.hl.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hl.HlChat.GlideApp;
import com.hl.HlChat.R;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.ShopInfo;
import com.hl.wallet.ui.fragment.ShopDetailFragment;
import com.hl.wallet.ui.fragment.ShopPhotoFragment;
import com.hl.wallet.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺主页
 */

public class ShopDetailActivity extends BaseActivity {
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tl_shop)
    TabLayout tlShop;
    @BindView(R.id.vp_shop)
    ViewPager vpShop;
    private ShopInfo mShop;
    private String[] titles;
    private List<BaseFragment> mFragments;

    public static void startActivity(Context context, ShopInfo shop) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.putExtra("shop", shop);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected void initData() {
        // initView reads mShop without a null check, so this extra is required.
        mShop = (ShopInfo) getIntent().getSerializableExtra("shop");
        // getPageTitle indexes this array by page position, so it needs at least as many entries
        // as there are fragments (two).
        titles = getResources().getStringArray(R.array.tab_shop);

        mFragments = new ArrayList<>();
        // Photo page first, detail page second; this order pairs them with titles[0] and
        // titles[1].
        mFragments.add(ShopPhotoFragment.newInstance(mShop));
        mFragments.add(ShopDetailFragment.newInstance(mShop));
    }

    @Override
    protected void initView() {
        StatusBarUtils.setColorBar(mActivity, getResources().getColor(R.color.shop_red), false);

        // The default shop image shows while loading and stays if loading fails.
        GlideApp.with(mActivity).load(mShop.getImgUrl())
                .error(R.mipmap.default_shop_header)
                .placeholder(R.mipmap.default_shop_header).into(ivHeader);

        tvTitle.setText(mShop.getName());

        vpShop.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // With a limit of 2, both pages stay created while the user switches tabs.
        vpShop.setOffscreenPageLimit(mFragments.size());
        tlShop.setupWithViewPager(vpShop);
    }
}
