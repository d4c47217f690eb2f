/*
 * Shows a static about page: newInstance attaches an empty argument bundle, initView sets the
 * title, and getLayoutId supplies the fragment_about layout.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;

import com.hl.HlChat.R;
import com.hl.wallet.base.BaseFragment;

public class AboutFragment extends BaseFragment {

    public static AboutFragment newInstance() {

        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        setCustomTitle("关于我们");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }
}
