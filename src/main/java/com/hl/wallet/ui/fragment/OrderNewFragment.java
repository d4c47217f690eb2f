/*
 * Builds and pays for a new order from goods chosen in a shop. On opening, it lists the goods and
 * their total, pushes the chosen quantities to the server cart, and prefills the receiver fields
 * from the user profile. The confirm button validates the form, posts the order, keeps the
 * returned order in mOrder and opens the password pop-up. A successful payment finishes the
 * hosting activity. Once mOrder is set, later confirm taps skip creation and go straight to
 * payment. mOrdering stops a second create request while the first one is pending.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.hl.wallet.bean.CartUpdateInfo;
import com.hl.wallet.bean.GoodsInfo;
import com.hl.wallet.bean.OrderInfo;
import com.hl.wallet.bean.OrderNewInfo;
import com.hl.wallet.bean.OrderNewParam;
import com.hl.wallet.bean.OrderPayInfo;
import com.hl.wallet.bean.ShopInfo;
import com.hl.wallet.myinterface.OnPasswordInputFinish;
import com.hl.wallet.utils.StringUtils;
import com.hl.wallet.utils.ToastUtils;
import com.hl.wallet.widget.PopEnterPassword;

import java.util.ArrayList;
import java.util.List;

public class OrderNewFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_address_detail)
    EditText mEtAddress;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    private ShopInfo mShop;
    /**
     * Chosen goods with their qty. The list, cart sync, totals and goodsIds all read this same
     * list.
     */
    private List<GoodsInfo> mGoods;
    private BaseQuickAdapter mAdapter;
    /**
     * Null until the server accepts the order. From then on, confirm means pay.
     */
    private OrderInfo mOrder;
    /**
     * True only between sending the create request and its callback.
     */
    private boolean mOrdering;

    /**
     * Shop and goods travel together as one Serializable OrderNewParam under the key "param".
     */
    public static BaseFragment newInstance(ShopInfo shop, List<GoodsInfo> goods) {
        OrderNewParam param = new OrderNewParam();
        param.goods = goods;
        param.shop = shop;
        OrderNewFragment instance = new OrderNewFragment();
        Bundle args = new Bundle();
        args.putSerializable("param",param);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initData() {
        super.initData();
        OrderNewParam param = (OrderNewParam)getArguments().getSerializable("param");
        // Later code calls mGoods.size() and iterates it, so the argument is expected to carry a
        // list.
        mGoods = param.goods;
        mShop = param.shop;
    }

    @Override
    protected void initView() {
        setCustomTitle("新增订单");
        initViewForRecycler(mRvList);
        mRvList.setLayoutManager(new MyLinearLayoutManager(mActivity));
        // Every goods row sets title, quantity, price and image.
        mAdapter = new BaseQuickAdapter<GoodsInfo, BaseViewHolder>(R.layout.item_goods_order,null) {
            @Override
            protected void convert(BaseViewHolder holder, GoodsInfo item) {
                holder.setText(R.id.tv_title,item.title)
                        .setText(R.id.tv_qty,"X"+StringUtils.toString(item.qty))
                        .setText(R.id.tv_price,"￥"+StringUtils.toString(item.price));
                ImageView ivTitle = holder.getView(R.id.iv_title);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ease_default_image)
                        .error(R.drawable.ease_default_image);
                Glide.with(mContext).load(item.imgUrl).apply(options).into(ivTitle);
            }
        };
        mRvList.setAdapter(mAdapter);
        mAdapter.setNewData(mGoods);

        // Sync the cart on the server with the selected quantities
        List<CartUpdateInfo> cartUpdates = new ArrayList<>();
        // One CartUpdateInfo is built per chosen goods, holding its id and qty. The screen does
        // not wait for this request, and only failures are reported.
        for (GoodsInfo info:mGoods) {
            CartUpdateInfo updateInfo = new CartUpdateInfo();
            updateInfo.goodsId = info.id;
            updateInfo.qty = info.qty;
            cartUpdates.add(updateInfo);
        }
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/SaleMgr/CartUpdates.ashx", cartUpdates, result -> {
            if (!result.isSuccess()) {
                handleError(result);
            }
        });

        // Receiver fields start from the profile, and the user may edit them before confirming.
        mEtName.setText(mUser.getName());
        mEtPhone.setText(mUser.getPhone());
        mEtAddress.setText(mUser.getAddress());

        sumGoods();
    }

    /**
     * For example, goods (qty 2, price 5.0) and (qty 1, price 3.5) give 13.5 for the amount and
     * "确定下单(3)" on the confirm button.
     */
    private void sumGoods() {
        double amt = 0.0;
        int qty = 0;
        for (GoodsInfo info:mGoods) {
            qty += info.qty;
            amt += info.qty * info.price;
        }
        mTvAmount.setText("￥"+ StringUtils.toString(amt));
        mTvConfirm.setText(String.format("确定下单(%d)",qty));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_new;
    }

    @OnClick({R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm: {
                confirmOrder();
                break;
            }
        }
    }
    /**
     * Checks run in order: existing order, then goods, then name, then phone. Each failed check
     * shows a toast and stops.
     */
    private void confirmOrder() {
        // An order already placed only needs to be paid
        if (mOrder != null) {
            payOrder();
            return;
        }
        if (mGoods.size() <= 0){
            ToastUtils.showShort("请先选择商品");
            return;
        }
        // Name and phone are trimmed and must be non-empty. Address and remark are optional and
        // sent untrimmed.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请先录入收货姓名");
            return;
        }
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            ToastUtils.showShort("请先录入手机号码");
            return;
        }
        String goodsIds = "";
        // Each id is followed by a comma, so ids 3 and 7 become "3,7,".
        for (GoodsInfo info:mGoods) {
            goodsIds += info.id + ",";
        }
        OrderNewInfo newInfo = new OrderNewInfo();
        newInfo.goodsIds = goodsIds;
        newInfo.receiverName = name;
        newInfo.receiverPhone = phone;
        newInfo.ownerId = mShop.getId();
        newInfo.receiverAddress = mEtAddress.getText().toString();
        newInfo.remark = mEtRemark.getText().toString();
        // The check comes after validation so the toasts still appear while a request is pending.
        if (mOrdering) return;   // the order of an earlier tap is on its way
        mOrdering = true;
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/SaleMgr/OrderNew.ashx", newInfo, OrderInfo.class, result -> {
            // The flag is cleared before checking the result, so a failed create can be retried
            // with another tap.
            mOrdering = false;
            if (result.isSuccess()) {
                ToastUtils.showShort("下单成功");
                // The created order is kept so payment uses its server id and totalAmt.
                mOrder = result.getItemObj();
                payOrder();
            } else {
                handleError(result);
            }
        });
    }
    private void payOrder() {
        if (mOrder == null || getView() == null) return;   // no view once the screen is left
        // The amount shown is the server's totalAmt, not the local sum.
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
     * On success the whole activity finishes. On failure mOrder stays set, so tapping confirm
     * again reopens the password pop-up.
     */
    private void requestPay(String pwd) {
        if (mOrder == null) return;
        OrderPayInfo param = new OrderPayInfo();
        param.orderId = mOrder.id;
        param.payPwd = pwd;
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/SaleMgr/OrderPay.ashx", param, result -> {
            if (result.isSuccess()) {
                ToastUtils.showShort("付款成功");
                mActivity.finish();
            } else {
                handleError(result);
            }
        });
    }
}
