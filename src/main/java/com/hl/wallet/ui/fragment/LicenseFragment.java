/*
 * Shows the user-agreement layout under a fixed title; it loads no data and reads no arguments.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;

import com.hl.HlChat.R;
import com.hl.wallet.base.BaseFragment;

public class LicenseFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_license;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setCustomTitle("用户协议");
    }

    /**
     * Attaches an empty arguments bundle; nothing in the fragment reads from it.
     */
    public static LicenseFragment newInstance() {
        Bundle args = new Bundle();
        LicenseFragment fragment = new LicenseFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
