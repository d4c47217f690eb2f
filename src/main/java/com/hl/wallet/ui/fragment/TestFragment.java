/*
 * A fragment whose whole view is one TextView with fixed text, built in code in onCreateView
 * instead of from a layout. That is why getLayoutId returns 0 and initData and initView are empty.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.wallet.base.BaseFragment;

public class TestFragment extends BaseFragment {

    public static TestFragment newInstance() {
        return new TestFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The TextView takes its Context from the container passed in by the framework.
        TextView tv = new TextView(container.getContext());
        tv.setText("你好");

        return tv;
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }
}
