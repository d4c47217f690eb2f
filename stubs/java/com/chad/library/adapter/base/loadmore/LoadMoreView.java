// Stand-in for the BRVAH list adapter library: the load-more footer description that
// CustomLoadMoreView extends (the stand-in adapter builds its own footer in code).
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {
    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
