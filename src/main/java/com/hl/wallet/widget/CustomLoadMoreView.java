/*
 * Supplies the load-more footer for BaseQuickAdapter lists, reporting 0 for the layout and for the
 * loading, failed and end view ids.
 */
package com.hl.wallet.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return 0;
    }

    @Override
    protected int getLoadFailViewId() {
        return 0;
    }

    @Override
    protected int getLoadEndViewId() {
        return 0;
    }
}
