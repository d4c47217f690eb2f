/*
 * Static screen with the privacy policy heading over the fragment_private layout; it loads no
 * data, and its argument bundle is empty.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;

import com.hl.HlChat.R;
import com.hl.wallet.base.BaseFragment;

public class PrivateFragment extends BaseFragment {
    public static PrivateFragment newInstance() {
        Bundle args = new Bundle();
        PrivateFragment fragment = new PrivateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        setCustomTitle("隐私政策");

    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_private;
    }
}
