/*
 * Runs one money screen in three modes chosen by the type code and the optional collection request
 * id passed to startActivity. A non-empty request id means paying an existing request: the amount
 * and payee are fetched by loadMoneyResult, and the pay button stays disabled until that succeeds.
 * Otherwise type 900012 pays, 900013 transfers and 900014 creates a collection request. The pay
 * button reads the amount, then either posts the collection request directly or asks for a
 * password and posts a transfer or payment. A successful server reply opens PayResultActivity with
 * the same type and closes this screen.
 */
package com.hl.wallet.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.GlideApp;
import com.hl.HlChat.R;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.bean.MoneyPayInfo;
import com.hl.wallet.bean.MoneyRcvInfo;
import com.hl.wallet.bean.MoneyRcvLoadInfo;
import com.hl.wallet.bean.MoneyTransferInfo;
import com.hl.wallet.myinterface.OnPasswordInputFinish;
import com.hl.wallet.utils.ToastUtils;
import com.hl.wallet.widget.PopEnterPassword;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.UUID;

public class PayActivity extends BaseActivity {
    @BindView(R.id.tv_to_user)
    TextView tvToUser;
    @BindView(R.id.iv_to_user)
    ImageView ivToUser;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private EaseUser toUser;//收款人信息
    private float fAmount;//收款金额
    private int mType;//收款方式
    /**
     * Generated once per screen instance and sent with every transfer attempt, so retries from the
     * same screen carry the same id.
     */
    private String id = UUID.randomUUID().toString();
    private String gatherId;//收款请求信息ID

    /**
     * toUser must be a Parcelable EaseUser, or the cast fails. The type and request id are read
     * back in initData under the same keys.
     */
    public static void startActivity(Context context, EaseUser toUser, int type, String gatherId) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("toUser", (Parcelable) toUser);
        intent.putExtra("type", type);
        intent.putExtra("gatherId", gatherId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // initData runs before initView, which reads these three fields to choose the mode.
        toUser = intent.getParcelableExtra("toUser");
        mType = intent.getIntExtra("type", 0);
        gatherId = intent.getStringExtra("gatherId");
    }

    @Override
    protected void initView() {

        // This branch returns early, so when a request id is present the type-specific titles
        // below never apply. The payee and amount here come only from the server.
        if (!TextUtils.isEmpty(gatherId)) {//有收款信息ID。所以开始进入就是要 付款
            setCustomTitle("正在支付");
            tvPay.setText("支 付");
            etAmount.setEnabled(false);
            etAmount.setText("正在载入付款金额.");
            tvPay.setEnabled(false);
            tvPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_next_disable_drawable));
            tvCancel.setVisibility(View.VISIBLE);
            loadMoneyResult(gatherId);//加载收款信息
            return;
        }

        setCustomTitle(R.string.setting_pay);

        if (null == toUser) {
            return;
        }

        // For example, name A and phone 123 show as "A(123)".
        tvToUser.setText(toUser.getName() + "(" + toUser.getPhone() + ")");

        // Shop payments (900012) fall back to a shop image if the avatar fails to load. All other
        // types use the default user avatar.
        int errorResId = R.drawable.ease_default_avatar;
        if (mType == 900012) {
            setCustomTitle("正在支付");
            tvPay.setText("支 付");
            errorResId = R.mipmap.default_shop_header;

            if (!TextUtils.isEmpty(gatherId)) {
                tvCancel.setVisibility(View.VISIBLE);
            }
        } else if (mType == 900013) {
            setCustomTitle("正在转账");
            tvPay.setText("转 账");
        } else if (mType == 900014) {
            setCustomTitle("正在收款");
            tvPay.setText("收 款");
        }

        GlideApp.with(mActivity)
                .load(toUser.getAvatar())
                .error(errorResId)
                .into(ivToUser);
    }

    @OnClick(value = {R.id.tv_pay, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                pay();
                break;
            case R.id.tv_cancel:
                cancelGatherPay();
                break;
        }
    }

    private void pay() {
        // In request mode this field holds the amount loaded from the server, so the same parse
        // path serves every mode.
        String sAmount = etAmount.getText().toString().trim();
        hideSoftInput(etAmount);
        if (TextUtils.isEmpty(sAmount)) {
            ToastUtils.showShort("金额不能为空");
            return;
        }
        fAmount = Float.parseFloat(sAmount);
        // Collecting needs no password, so the request is posted right away.
        if (mType == 900014) {//此时收款信息没有。那么直接跳转等待收款...
            receive();
            return;
        }

        //输入密码
        final PopEnterPassword popEnterPassword = new PopEnterPassword(this);
        // The amount is shown in the password popup before it opens at the bottom of the root
        // layout.
        popEnterPassword.getPwdView().setPayAmount(fAmount);
        popEnterPassword.showAtLocation((View) findViewById(R.id.ll_root),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popEnterPassword.getPwdView().setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish(String password) {
                // The popup closes before dispatching. Types other than 900013 and 900012 ignore
                // the entered password.
                popEnterPassword.dismiss();
                if (900013 == mType) {
                    transfer(password);
                } else if (900012 == mType) {
                    requestPay(password);
                }
            }
        });
    }

    //创建收款请求
    private void receive() {
        // A missing payee or a zero or negative amount, such as input "0", silently does nothing.
        if (toUser == null || fAmount <= 0) {
            return;
        }

        //通知
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("MoneyReceive");
        message.addBody(cmdBody);
        message.setTo(DesUtils.encrypt(toUser.getUsername()));
        EMClient.getInstance().chatManager().sendMessage(message);

        MoneyRcvInfo rcvInfo = new MoneyRcvInfo();
        rcvInfo.userId = toUser.getId();
        rcvInfo.amount = fAmount;
        // On success, the returned item becomes the request id that PayResultActivity polls for
        // status.
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/MoneyMgr/MoneyRcv.ashx", rcvInfo, (OperateResult<String> result) -> {
            if (result.isSuccess()) {
                //跳转成功界面
                PayResultActivity.startActivity(mActivity, toUser, fAmount,
                        900014, result.getItem());
                mActivity.finish();
            } else {
                handleError(result);
            }
        });
    }

    //对方创建收款请求，此时已经有收款请求信息ID，根据收款请求ID载入信息显示   ，我进入此界面就是要进行支付
    private void loadMoneyResult(String rcvId) {
        // On success, the server's owner replaces any payee passed in the intent, and the amount
        // fills both fAmount and the text field. For example, an amount of 12.5 shows as "12.5".
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/MoneyMgr/MoneyRcvLoad.ashx", rcvId, MoneyRcvLoadInfo.class, (OperateResult<MoneyRcvLoadInfo> result) -> {
            if (result.isSuccess()) {
                MoneyRcvLoadInfo rcvLoadInfo = result.getItemObj();
                // If no item comes back, the pay button stays disabled and the screen keeps its
                // loading text.
                if (rcvLoadInfo == null) {
                    return;
                }
                toUser = rcvLoadInfo.owner;
                fAmount = (float) rcvLoadInfo.amount;
                etAmount.setText(""+rcvLoadInfo.amount);
                tvToUser.setText(toUser.getName());
                GlideApp.with(mActivity)
                        .load(toUser.getAvatar())
                        .error(R.mipmap.default_shop_header)
                        .into(ivToUser);
                // The button is enabled only here, once the amount and payee are known.
                tvPay.setEnabled(true);
                tvPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_login_drawable));
            } else {
                handleError(result);
            }
        });
    }

    //转账功能
    private void transfer(String pwd) {
        // These are the same guards as receive(): a payee and a positive amount are needed.
        if (toUser == null || fAmount <= 0) {
            return;
        }
        MoneyTransferInfo transferInfo = new MoneyTransferInfo();
        transferInfo.id = this.id;
        transferInfo.payPwd = pwd;
        transferInfo.amount = this.fAmount;
        transferInfo.receiveId = toUser.getId();
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/MoneyMgr/MoneyTransfer.ashx", transferInfo, (OperateResult<String> result) -> {
            if (result.isSuccess()) {
                // The local balance is reduced only after the server confirms. For example, 100
                // minus 12.5 leaves 87.5.
                mUser.setAmount(mUser.getAmount() - fAmount);//减少余额

                //跳转成功界面
                PayResultActivity.startActivity(mActivity, toUser,
                        fAmount, 900013, gatherId);
                this.finish();
            } else {
                handleError(result);
            }
        });
    }

    private void requestPay(String pwd) {
        if (toUser == null || fAmount <= 0) {
            return;
        }

        MoneyPayInfo payInfo = new MoneyPayInfo();
        payInfo.payPwd = pwd;
        payInfo.amount = this.fAmount;
        // The request id ties this payment to the collection request the payee created.
        payInfo.rcvId = this.gatherId;
        payInfo.ownerId = this.toUser.getId();
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/MoneyMgr/MoneyPay.ashx", payInfo, (OperateResult<String> result) -> {
            if (result.isSuccess()) {
                mUser.setAmount(mUser.getAmount() - fAmount);//减少余额

                //跳转成功界面
                PayResultActivity.startActivity(mActivity, toUser, fAmount,
                        900012, gatherId);
                this.finish();
            } else {
                handleError(result);
            }
        });
    }

    //当有收款请求ID，就是需要我支付.所以让我支付之后再返回
    @Override
    public void onBackPressed() {
        // Back is intercepted only when paying an existing request with type 900012. It asks to
        // cancel instead of leaving, so the payee's request is also cancelled.
        if (mType == 900012 && !TextUtils.isEmpty(gatherId)) {//有收款信息ID。所以只能是要 付款 ,此时要取消收款，就是让对方收不到款
            cancelGatherPay();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the confirm button cancels on the server. The negative button just closes the dialog
     * and leaves the screen open.
     */
    private void cancelGatherPay() {
        new AlertDialog.Builder(this)
                .setMessage("确定要取消付款吗")
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    doCancelGatherPay();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    //取消付款
    private void doCancelGatherPay() {
        // The screen closes only after the server accepts the cancel. On failure the user stays
        // here and the error is handled.
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/MoneyMgr/MoneyRcvCancel.ashx", gatherId, (OperateResult<String> result) -> {
            if (result.isSuccess()) {
                PayActivity.this.finish();
            } else {
                handleError(result);
            }
        });
    }
}
