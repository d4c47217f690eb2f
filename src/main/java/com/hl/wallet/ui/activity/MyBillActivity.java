/*
 * Lists the user's money records with a type filter, pull-to-refresh and paging. Two fields are
 * shared state: type is the filter id sent to the server, and no is the paging cursor, where -1
 * means the first page. Refreshing and changing the filter clear the adapter and reset no to -1,
 * while load-more takes no from the last record shown. Every response goes through showMoneyList.
 * It picks the error or empty view, a first page, an appended page, end of list or load-more
 * failure, based on how many rows the adapter already holds.
 */
package com.hl.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.widget.MyLinearLayoutManager;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.adapter.MoneyAdapter;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.bean.MoneyInfo;
import com.hl.wallet.bean.MoneyListInfo;
import com.hl.wallet.bean.PopupBean;
import com.hl.wallet.ui.fragment.WithdrawRequestFragment;
import com.hl.wallet.widget.SideFromTopPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的账单
 */
public class MyBillActivity extends BaseActivity {

    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.rl_order)
    SmartRefreshLayout rlOrder;
    @BindView(R.id.rl_title_root)
    RelativeLayout rlTitleRoot;

    private MoneyAdapter mOrderAdapter;
    private SideFromTopPopup popup;
    private List<PopupBean> popupBeans;

    /**
     * Filter id as a numeric string, parsed with Integer.parseInt on each request; -1 is the id
     * given to the last filter entry.
     */
    private String type = "-1";
    /**
     * Paging cursor: -1 asks for the first page, otherwise it holds the no of the last record
     * already shown.
     */
    private long no = -1;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyBillActivity.class));
    }


    @Override
    protected void initData() {
        super.initData();
        List<String> typeDatas = Arrays.asList(getResources().getStringArray(R.array.type_balance));
        popupBeans = new ArrayList<>();
        // Each array entry becomes a PopupBean whose id is its index, except the last, which gets
        // id -1 and the true flag, matching the initial type. Example: a three-item array yields
        // ids 0, 1 and -1.
        for (int i = 0; i < typeDatas.size(); i++) {
            if(i==typeDatas.size()-1){
                popupBeans.add(new PopupBean("-1",typeDatas.get(i),true));
                break;
            }
            popupBeans.add(new PopupBean(""+i,typeDatas.get(i),false));
        }

    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.setting_wallet);
        //设置刷新动画的颜色
        rlOrder.setPrimaryColorsId(android.R.color.holo_orange_light, android.R.color.white);
        initViewForRecycler(rvOrder);
        rvOrder.setLayoutManager(new MyLinearLayoutManager(mActivity));
        //添加分割线
        rvOrder.addItemDecoration(new DividerItemDecoration(mActivity,
                DividerItemDecoration.VERTICAL));

        // Starts with no data; the current user is passed to the adapter along with the list.
        mOrderAdapter = new MoneyAdapter(null,mUser);
        mOrderAdapter.bindToRecyclerView(rvOrder);
        rlOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Data is cleared before the request so that showMoneyList treats the response as
                // a first page.
                mOrderAdapter.getData().clear();
                no = -1;
                getMoneyList(type,no);
            }
        });
        mOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                 // The cursor is the no of the last record shown, so the next request continues
                 // after it with the same type.
                 List<MoneyInfo> data = mOrderAdapter.getData();
                 no = data.get(data.size() - 1).getNo();
                 getMoneyList(type,no);
            }
        }, rvOrder);

        getMoneyList(type, no);
    }


    @OnClick(R.id.tv_filter)
    public void onClick() {
        // The popup and its listener are built on the first click; later clicks only show the same
        // popup again.
        if (popup == null) {
            popup = new SideFromTopPopup(mActivity);
            popup.addData(popupBeans);
            popup.showPopupWindow(rlTitleRoot);
            popup.setOnSelectedListener(new SideFromTopPopup.OnSelectedListener() {
                @Override
                public void onSelected(PopupBean item) {
                    tvFilter.setText(item.title);
                    // Changing the filter clears the list and restarts paging at -1 with the newly
                    // chosen type.
                    mOrderAdapter.getData().clear();
                    //刷新
                    type = item.id;
                    no = -1;
                    getMoneyList(type,no);
                }
            });
        } else {
            popup.showPopupWindow(rlTitleRoot);
        }
    }



    private void showMoneyList(List<MoneyInfo> list) {
        // null marks a failed request: with nothing loaded the error view is shown, otherwise the
        // load-more footer reports failure and the existing rows stay.
        if (list == null) {
            if (mOrderAdapter.getData().size() < 1){
                mOrderAdapter.setEmptyView(error_view);
                mOrderAdapter.notifyDataSetChanged();
            }
            else
                mOrderAdapter.loadMoreFail();
            return;
        }

        // An empty response with nothing loaded means there are no records for this filter, so the
        // empty view is shown.
        if (list.size() == 0 && mOrderAdapter.getData().size() == 0) {
            mOrderAdapter.setEmptyView(empty_view);
            mOrderAdapter.notifyDataSetChanged();
            return;
        }

        // A first page replaces the data, and disableLoadMoreIfNotFullPage turns load-more off
        // when the rows don't fill the list. On later pages an empty response ends paging and a
        // non-empty one is appended.
        if (mOrderAdapter.getData().size() == 0) {
            mOrderAdapter.setNewData(list);
            mOrderAdapter.disableLoadMoreIfNotFullPage();
        } else {
            if (list.size() == 0) {
                mOrderAdapter.loadMoreEnd();
            } else {
                mOrderAdapter.addData(list);
                mOrderAdapter.loadMoreComplete();
            }
        }
    }


    private void getMoneyList(String type, long no) {
        MoneyListInfo info = new MoneyListInfo();
        info.no = no;
        // type must be a numeric string, which each id built in initData is.
        info.type = Integer.parseInt(type);
        // The refresh indicator is finished in both branches, so pull-to-refresh stops spinning
        // whatever the outcome; a failure also goes to handleError.
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/MoneyMgr/MoneyList.ashx", info, MoneyInfo.class, result -> {
            if (result.isSuccess()) {
                showMoneyList(result.getListObj());
                rlOrder.finishRefresh(true);
            } else {
                showMoneyList(null);
                rlOrder.finishRefresh(false);
                handleError(result);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bill;
    }

    /**
     * Second onClick overload, bound only to the request button; it opens WithdrawRequestFragment
     * inside the RoadActivity host.
     */
    @OnClick(R.id.tv_request)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_request:
                requestWithdraw();
                break;
        }
    }

    private void requestWithdraw(){
        WithdrawRequestFragment withdrawRequest = WithdrawRequestFragment.newInstance();
        RoadActivity.startActivity(mActivity,withdrawRequest);
    }

}
