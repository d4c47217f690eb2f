/*
 * Shows the current user's balance and links to the bill, transfer and withdrawal screens. The
 * cached user is loaded first, and login is opened if there is none. Its amount is shown at once.
 * Each onResume then reloads the user from the server and redraws the amount, so changes made on
 * the linked screens appear on return.
 */
package com.hl.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.LoginActivity;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.ui.fragment.WithdrawListFragment;

/**
 * 我的余额
 */
public class MyBalanceActivity extends BaseActivity {
    @BindView(R.id.tv_amount)
    TextView  tvAmount;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyBalanceActivity.class));
    }

    @Override
    protected void initData() {
        // When no user is cached, login is started on top; this activity is not finished here.
        mUser = PreferenceManager.getInstance().getCurrentUser();
        if (mUser == null) {
            startAnotherActivity(LoginActivity.class);
            return;
        }
    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.setting_balance);
        // Formats to two decimals, e.g. 12.5 shows as 12.50; %.2f uses the default locale's
        // decimal separator.
        tvAmount.setText(String.format("%.2f", mUser.getAmount()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts the user id and parses the reply as EaseUser; mUser is updated in place and the
        // label redrawn only on success, so a failed load keeps the earlier amount.
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserLoad.ashx", mUser.getId(), EaseUser.class,result -> {
            if(result.isSuccess()){
                mUser.parse(result.getItemObj(),false);
                tvAmount.setText(String.format("%.2f", mUser.getAmount()));
            }
        });
    }

    @OnClick({R.id.ll_wallet,R.id.ll_transfer,R.id.ll_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wallet://钱包
                MyBillActivity.startActivity(mActivity);
                break;
            case R.id.ll_transfer://转账
                TransferActivity.startActivity(mActivity);
                break;
            case R.id.ll_withdraw://提现
                // The withdrawal list is shown as a fragment inside the RoadActivity host rather
                // than in an activity of its own.
                RoadActivity.startActivity(mActivity, WithdrawListFragment.newInstance());
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_balance;
    }
}
