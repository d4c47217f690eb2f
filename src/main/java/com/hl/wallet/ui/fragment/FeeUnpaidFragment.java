/*
 * Checks for arrears. When the view is set up, it queries the user's bills with state 0 and
 * details included. If any come back, it hands over to FeeDetailFragment for the first one through
 * replaceFragmentNoBack. Otherwise a status line says nothing is owed or shows the server's error.
 * Two buttons go back or open the full fee list instead.
 */
package com.hl.wallet.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.RoomFeeInfo;
import com.hl.wallet.bean.RoomFeeListInfo;

import java.util.List;

/** 物业管理费-欠费查询
 * */
public class FeeUnpaidFragment extends BaseFragment {

    @BindView(R.id.tv_status)
    TextView mTvStatus;

    public static FeeUnpaidFragment newInstance() {
        return new FeeUnpaidFragment();
    }

    @Override
    protected void initView() {
        setCustomTitle(getString(R.string.setting_fee));

        RoomFeeListInfo info=new RoomFeeListInfo();
        info.userId=mUser.getId();
        // State 0 is the same value the detail screen treats as unpaid and payable.
        info.state=0;
        info.queryDetail=true;

        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/FeeMgr/RoomFeeList.ashx", info, RoomFeeInfo.class, (result) -> {
            if (result.isSuccess()) {
                List<RoomFeeInfo> list = result.getListObj();
                if (list != null && !list.isEmpty()) {
                    // Only the first unpaid bill is opened; any others are reachable through the
                    // list button.
                    final RoomFeeInfo fee = list.get(0);
                    replaceFragmentNoBack(FeeDetailFragment.newInstance(fee));
                } else {
                    mTvStatus.setText("暂未查询到欠费");
                }
            } else {
                // The error text stays in the status line and is also passed to handleError.
                mTvStatus.setText(result.getMessage());
                handleError(result);
            }
        });
    }


    @OnClick({R.id.btn_back, R.id.btn_list})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                goBack();
                break;

            case R.id.btn_list:
                // Uses the same no-back replacement as the automatic jump to a bill.
                replaceFragmentNoBack(FeeListFragment.newInstance());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fee_unpaid;
    }
}
