/*
 * Shows a paged list that can be refreshed. initView sets up the RecyclerView, the optional
 * pull-to-refresh and load-more, then loads page 1. Each getData posts the query with the current
 * page to getQueryUrl and passes the parsed list to showListData. The page field is shared by
 * refresh, load-more and the response callback, which lowers it again when a later page fails.
 */
package com.hl.wallet.base;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hl.HlChat.R;
import com.hl.HlChat.bean.CommQueryInfo;
import com.hl.HlChat.widget.MyLinearLayoutManager;
import com.hl.easeui.utils.OkHttpHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseListFragment extends BaseFragment {

    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView mRvList;

    public BaseQuickAdapter mAdapter;

    /**
     * Pages count from 1: refresh resets to 1 and load-more adds one before requesting.
     */
    protected int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void initView() {
        initViewForRecycler(mRvList);
        mRefreshLayout = getView().findViewById(R.id.refresh_layout);
        // The refresh layout is optional; without it, only load-more and refreshData fetch data.
        if (mRefreshLayout != null)
            mRefreshLayout.setOnRefreshListener(refreshLayout -> {
                page = 1;
                mAdapter.getData().clear();
                getData();
            });

        mRvList.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mAdapter = getAdapter();
        mAdapter.bindToRecyclerView(mRvList);
        mAdapter.setOnLoadMoreListener(() -> {
            page++;
            getData();
        }, mRvList);
        // Runs last because getData needs mAdapter and the bound RecyclerView.
        refreshData();
    }

    public abstract BaseQuickAdapter getAdapter();

    public void refreshData() {
        page = 1;
        mAdapter.getData().clear();
        getData();
    }

    private CommQueryInfo queryInfo;

    public void getData() {
        // The same CommQueryInfo instance is reused on every request, with only page overwritten,
        // so filters a subclass sets on it persist.
        final CommQueryInfo param = getQueryInfo();
        param.page = page;
        OkHttpHelper.getInstance().postJson(getQueryUrl(), param, getItemClass(), baseBean -> {
            if (baseBean.isSuccess()) {
                // A response that arrives while the activity is finishing is ignored, so no views
                // are touched.
                if (mActivity.isFinishing()) return;
                if (mRefreshLayout != null)
                    mRefreshLayout.finishRefresh();
                showListData(mAdapter, baseBean.getListObj());
            } else {
                if (mActivity.isFinishing()) return;
                if (mRefreshLayout != null)
                    mRefreshLayout.finishRefresh(false);
                if (page <= 1)//如果是第一页，显示错误页面
                    showListData(mAdapter, null);
                else {   // the failed page is asked again when the footer is tapped
                    page--;
                    mAdapter.loadMoreFail();
                }
                // Runs after the list state is updated; an auth failure then closes this screen
                // and opens login.
                handleError(baseBean);
            }
        });
    }

    protected CommQueryInfo getQueryInfo() {
        if (queryInfo == null)
            queryInfo = new CommQueryInfo();
        return queryInfo;
    }

    protected abstract Class getItemClass();

    protected abstract String getQueryUrl();

}
