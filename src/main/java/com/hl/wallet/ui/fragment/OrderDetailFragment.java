/*
 * Shows one existing order and lets the buyer or the shop owner act on it. The order arrives
 * through the fragment arguments. initView fills the item list and the receiver fields, then picks
 * which of the cancel, pay and send buttons stay visible from two things: whether the current user
 * is the owner, and the order's numeric state. Each button runs a short flow. Cancel and send
 * first ask for confirmation. Pay first collects a password in a pop-up. Each flow then posts to a
 * server endpoint. On success the callback writes the new state into the shared mOrder and hides
 * the buttons that no longer apply.
 */
package com.hl.wallet.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.HlChat.widget.MyLinearLayoutManager;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.OrderInfo;
import com.hl.wallet.bean.OrderPayInfo;
import com.hl.wallet.myinterface.OnPasswordInputFinish;
import com.hl.wallet.utils.StringUtils;
import com.hl.wallet.utils.ToastUtils;
import com.hl.wallet.widget.PopEnterPassword;

public class OrderDetailFragment extends BaseFragment {

    @BindView(R.id.ll_shop_name)
    LinearLayout mLlShopName;
    @BindView(R.id.vw_shop_name)
    View mVwShopName;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.et_shop_name)
    EditText mEtShopName;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_address_detail)
    EditText mEtAddress;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.et_time)
    EditText mEtTime;
    /**
     * Order read from the arguments. The pay, send and cancel callbacks change its state field in
     * place, so later code on this screen sees the new value rather than the one the screen opened
     * with.
     */
    private OrderInfo mOrder;

    private BaseQuickAdapter mAdapter;

    /**
     * The order is stored as a Serializable under the key "order", which initData reads back, so
     * OrderInfo must stay Serializable.
     */
    public static OrderDetailFragment newInstance(OrderInfo order) {
        OrderDetailFragment instance = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initData() {
        super.initData();
        // initView dereferences mOrder and mOrder.items, so this must have run before it.
        mOrder = (OrderInfo) getArguments().getSerializable("order");
    }

    @Override
    protected void initView() {
        setCustomTitle("订单详情");
        initViewForRecycler(mRvList);
        mRvList.setLayoutManager(new MyLinearLayoutManager(mActivity));
        // The adapter starts with no data and receives the order's items below. Title and image
        // are set only when an item carries goods; quantity and price are set for every item.
        mAdapter = new BaseQuickAdapter<OrderInfo.OrderItem, BaseViewHolder>(R.layout.item_goods_order, null) {
            @Override
            protected void convert(BaseViewHolder holder, OrderInfo.OrderItem item) {
                holder.setText(R.id.tv_qty, "X" + StringUtils.toString(item.qty))
                        .setText(R.id.tv_price, "￥" + StringUtils.toString(item.price));
                if (item.goods != null) {
                    holder.setText(R.id.tv_title, item.goods.title);
                    ImageView ivTitle = holder.getView(R.id.iv_title);
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.ease_default_image).error(R.drawable.ease_default_image);
                    Glide.with(mContext).load(item.goods.imgUrl).apply(options).into(ivTitle);
                }
            }
        };
        mRvList.setAdapter(mAdapter);
        // The list shows the order's own item lines, not a live cart.
        mAdapter.setNewData(mOrder.items);

        // The shop owner may ship a paid order; the buyer may pay a new one.
        if (TextUtils.equals(mUser.getId(), mOrder.ownerId)) {
            // Owner side: the shop-name row and its divider are hidden, and so is pay. Send stays
            // visible only while the state is 1.
            mLlShopName.setVisibility(View.GONE);
            mVwShopName.setVisibility(View.GONE);
            mTvPay.setVisibility(View.GONE);
            if (mOrder.state != 1) mTvSend.setVisibility(View.GONE);
        } else {
            // Buyer side: the shop name is shown, send is always hidden, and pay stays visible
            // only while the state is 0.
            mEtShopName.setText(mOrder.ownerName);
            mTvSend.setVisibility(View.GONE);
            if (mOrder.state != 0) mTvPay.setVisibility(View.GONE);
        }
        // For both sides, cancel is offered only in state 0.
        if (mOrder.state != 0) mTvCancel.setVisibility(View.GONE);
        mEtName.setText(mOrder.receiverName);
        mEtPhone.setText(mOrder.receiverPhone);
        mEtAddress.setText(mOrder.receiverAddress);
        mEtRemark.setText(mOrder.remark);
        mEtTime.setText(mOrder.addTime);

        // Computed last so the amount label and the pay button text reflect the items just bound.
        sumGoods();
    }

    /**
     * Totals are summed from the item lines. For example, items (qty 2, price 5.0) and (qty 1,
     * price 3.5) give amt 13.5 and qty 3, so the amount shows the formatted 13.5 and the pay
     * button shows "支付(3)". The pay pop-up instead shows the order's totalAmt.
     */
    private void sumGoods() {
        double amt = 0.0;
        int qty = 0;
        for (OrderInfo.OrderItem info : mOrder.items) {
            qty += info.qty;
            amt += info.qty * info.price;
        }
        mTvAmount.setText("￥" + StringUtils.toString(amt));
        mTvPay.setText(String.format("支付(%d)", qty));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    /**
     * Single click handler for all three buttons, dispatched by view id. The binding class wires
     * each button to it.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_pay, R.id.tv_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: {
                cancelOrder();
                break;
            }
            case R.id.tv_pay: {
                payOrder();
                break;
            }
            case R.id.tv_send: {
                sendOrder();
                break;
            }
        }
    }

    /**
     * The pop-up shows mOrder.totalAmt and anchors at the bottom of the ll_root view, so the
     * fragment's view must exist when this runs. When input finishes, the pop-up is dismissed
     * before the network request starts.
     */
    private void payOrder() {
        if (mOrder == null) return;
        final PopEnterPassword popEnterPassword = new PopEnterPassword(mActivity);
        popEnterPassword.getPwdView().setPayAmount(mOrder.totalAmt);
        popEnterPassword.showAtLocation((View) getView().findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popEnterPassword.getPwdView().setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String pwd) {
                popEnterPassword.dismiss();
                requestPay(pwd);
            }
        });
    }
    /**
     * Posts the order id with the entered password. On success, state becomes 1, and pay and
     * cancel are hidden so they cannot be pressed again. On failure, the error goes to handleError
     * and the screen stays as it was.
     */
    private void requestPay(String pwd) {
        if (mOrder == null) return;
        OrderPayInfo param = new OrderPayInfo();
        param.orderId = mOrder.id;
        param.payPwd = pwd;
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/SaleMgr/OrderPay.ashx", param, result -> {
            if (result.isSuccess()) {
                ToastUtils.showShort("付款成功");
                mOrder.state = 1;
                mTvPay.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.GONE);
            } else {
                handleError(result);
            }
        });
    }
    /**
     * Only the positive button triggers the request; the negative one just closes the dialog.
     */
    private void sendOrder() {
        new AlertDialog.Builder(getActivity())
                .setMessage("确定要发货吗")
                .setPositiveButton(R.string.ok,(dialog,which)->{doSendOrder();})
                .setNegativeButton(R.string.cancel,(dialog,which)->{dialog.dismiss();}).show();
    }
    private void doSendOrder() {
        // The bare order id is the request body. On success, state becomes 2 and only the send
        // button is hidden.
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/SaleMgr/OrderSend.ashx", mOrder.id, result -> {
            if (result.isSuccess()) {
                mOrder.state = 2;
                mTvSend.setVisibility(View.GONE);
            } else {
                handleError(result);
            }
        });
    }
    /**
     * Same confirm-then-request pattern as sendOrder, leading to doCancelOrder.
     */
    private void cancelOrder() {
        new AlertDialog.Builder(getActivity())
                .setMessage("确定要取消订单吗")
                .setPositiveButton(R.string.ok,(dialog,which)->{doCancelOrder();})
                .setNegativeButton(R.string.cancel,(dialog,which)->{dialog.dismiss();}).show();
    }
    private void doCancelOrder() {
        // On success, state becomes 3, and pay and cancel are hidden. The send button's visibility
        // is left unchanged.
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/SaleMgr/OrderCancel.ashx", mOrder.id, result -> {
            if (result.isSuccess()) {
                mOrder.state = 3;
                mTvPay.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.GONE);
            } else {
                handleError(result);
            }
        });
    }

}
