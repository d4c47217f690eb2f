/*
 * Shows the outcome of a payment, transfer or collection, based on the type and amount passed to
 * startActivity. Payments (900012) and transfers (900013) are shown as done straight away. A
 * collection (900014) starts in a waiting state and polls the server with the request id every two
 * seconds until the status is failed or complete. The Handler holds pending polls and is cleared
 * in onDestroy, and each reply is ignored once the screen is closing.
 */
package com.hl.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseActivity;

public class PayResultActivity extends BaseActivity {

    @BindView(R.id.iv_success)
    ImageView ivSuccess;
    @BindView(R.id.iv_wait)
    ImageView ivWait;
    @BindView(R.id.iv_fail)
    ImageView ivFail;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.b_complete)
    TextView bComplete;
    @BindView(R.id.tv_to_user)
    TextView tvToUser;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    private float payAmount;
    private int mType;
    private EaseUser toUser;
    private String gatherId;//收款请求ID
    /**
     * Created on the thread that builds the activity, so delayed polls run on the main thread,
     * where views can be updated.
     */
    private final Handler mHandler = new Handler();

    /**
     * The keys must match those read in initData. gatherId is only used when the type is 900014.
     */
    public static void startActivity(Context context, EaseUser toUser, float amount, int type, String gatherId) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("toUser", (Parcelable) toUser);
        intent.putExtra("amount", amount);
        intent.putExtra("type", type);
        intent.putExtra("gatherId", gatherId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        toUser = intent.getParcelableExtra("toUser");
        payAmount = intent.getFloatExtra("amount", 0);
        mType = intent.getIntExtra("type", 0);
        gatherId = intent.getStringExtra("gatherId");
    }

    @Override
    protected void initView() {

        // These branches dereference toUser, so the three known types require a payee extra.
        // Unknown types show only the amount.
        if (mType == 900012) {
            tvStatus.setText("支付成功");
            tvToUser.setText(String.format("向%s成功支付", toUser.getName() + "(" +
                    toUser.getPhone() + ")"));
        } else if (mType == 900013) {
            tvStatus.setText("转账成功");
            tvToUser.setText(String.format("向%s成功转账", toUser.getName() + "(" +
                    toUser.getPhone() + ")"));
        } else if (mType == 900014) {
            tvStatus.setText("等待收款");
            ivSuccess.setVisibility(View.GONE);
            ivWait.setVisibility(View.VISIBLE);
            tvToUser.setText(String.format("正在等待%s付款", toUser.getName() + "(" +
                    toUser.getPhone() + ")"));

            // The first poll runs two seconds after the screen opens.
            waitToLoadGatherStatus();
        }

        // Two decimals are always shown. For example, 12.5 becomes ￥12.50.
        tvAmount.setText(String.format("￥%.2f", payAmount));
    }

    @OnClick(R.id.b_complete)
    public void onClick() {
        onBackPressed();
    }

    private void waitToLoadGatherStatus() {
        mHandler.postDelayed(() -> loadGatherStatus(), 2000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending poll, which stops the polling chain when the screen
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadGatherStatus() {
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/MoneyMgr/MoneyRcvState.ashx",
                gatherId, (OperateResult<String> result) -> {
                    // A reply can arrive after the screen closes. Returning here avoids touching
                    // views and stops the loop, because nothing is rescheduled.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        // Status 0 ends as failed and status 2 as complete. Any other value, such
                        // as 1, falls through and polls again.
                        int status = Integer.parseInt(result.getItem());
                        if (status == 0) {
                            tvStatus.setText("收款失败");
                            ivFail.setVisibility(View.VISIBLE);
                            ivWait.setVisibility(View.GONE);
                            tvToUser.setText(String.format("向%s收款失败", toUser.getName() + "(" +
                                    toUser.getPhone() + ")"));
                            return;
                        } else if (status == 2) {//已经完成
                            tvStatus.setText("收款成功");
                            ivSuccess.setVisibility(View.VISIBLE);
                            ivWait.setVisibility(View.GONE);
                            tvToUser.setText(String.format("向%s收款成功", toUser.getName() + "(" +
                                    toUser.getPhone() + ")"));
                            return;
                        }
                    } else {
                        handleError(result);
                    }

                    // Reached for pending statuses and for failed requests after handleError, so
                    // errors do not stop polling.
                    waitToLoadGatherStatus();
                });
    }
}
