/*
 * Lists withdrawal records through the base list fragment, each drawn with remark, time, state and
 * a ￥-prefixed amount. Tapping a row replaces this screen with WithdrawDetailFragment for that
 * record. The request button opens WithdrawRequestFragment with this fragment registered as its
 * listener. mNeedRefresh is checked in onResume and triggers one refreshData when set.
 */
package com.hl.wallet.ui.fragment;

import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.wallet.base.BaseListFragment;
import com.hl.wallet.bean.WithdrawInfo;
import com.hl.wallet.utils.StringUtils;

public class WithdrawListFragment extends BaseListFragment implements WithdrawRequestFragment.OnWithdrawListener {
    /**
     * This flag is public so other code can ask for a reload. onResume acts on it at most once and
     * then resets it.
     */
    public boolean mNeedRefresh = false;

    public static WithdrawListFragment newInstance() {
        return new WithdrawListFragment();
    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.withdraw_request);
        // The click listener is attached only after super.initView, because it uses mAdapter.
        super.initView();

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row's item is cast to WithdrawInfo, the type given by getItemClass.
            replaceFragment(WithdrawDetailFragment.newInstance(
                    (WithdrawInfo) mAdapter.getItem(position)));
        });
    }

    @Override
    protected Class getItemClass() {
        return WithdrawInfo.class;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<WithdrawInfo, BaseViewHolder>(R.layout.item_withdraw_request, null) {
            @Override
            protected void convert(BaseViewHolder helper, WithdrawInfo item) {
                helper.setText(R.id.tv_remark_request, item.requestRemark)
                        .setText(R.id.tv_time, item.addTime)
                        .setText(R.id.tv_state, item.getStateTitle())
                        .setText(R.id.tv_amount, "￥" + StringUtils.toString(item.amount));
            }
        };
    }

    @Override
    protected String getQueryUrl() {
        return "http://203.0.113.10:8090/App/MoneyMgr/WithdrawList.ashx";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_list;
    }

    @OnClick({R.id.tv_request})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_request) {
            requestWithdraw();
        }
    }

    // 提现申请
    private void requestWithdraw() {
        WithdrawRequestFragment fragment = WithdrawRequestFragment.newInstance();
        // The request fragment gets this fragment as its OnWithdrawListener before being shown.
        fragment.setWithdrawListener(this);
        replaceFragment(fragment);
    }

    @Override
    public void onWithdrawRequested() {
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mNeedRefresh) {
            // The flag is reset before refreshData, so each request for a reload produces one
            // refresh.
            mNeedRefresh = false;
            refreshData();
        }
    }
}
