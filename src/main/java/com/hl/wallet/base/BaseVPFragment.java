/*
 * Shows tabs backed by a ViewPager. initData collects the pages and titles from the subclass, and
 * initView feeds them to a FragmentPagerAdapter and links the TabLayout to the pager.
 */
package com.hl.wallet.base;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.hl.HlChat.R;

import java.util.List;

public abstract class BaseVPFragment extends BaseFragment {


    @BindView(R.id.tab_layout)
    protected TabLayout tabLayout;

    @BindView(R.id.view_pager)
    protected ViewPager viewPager;


    protected List<Fragment> fragments;

    private List<String> titles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_tab;
    }

    @Override
    protected void initData() {
        // Replaces the base initData, so the current-user lookup and login redirect do not run
        // here and mUser stays null.
        fragments = getFragments();
        titles = getPageTitles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // titles must have at least as many entries as fragments, or a tab lookup throws
                // IndexOutOfBoundsException.
                return titles.get(position);
            }

        });
        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the page count keeps every page created at once instead of rebuilding
        // pages as the user swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
    }


    public abstract List<Fragment> getFragments();

    public abstract List<String> getPageTitles();
}
