/*
 * Shows one month's property-fee bill and lets the user pay it. newInstance puts the bill in the
 * arguments. initData reads it back and asks the server for a fresh copy by id. initView builds
 * the detail list and renders the argument copy at once. Whenever the server returns a bill, on
 * load or after payment, mFee is replaced and fillBill redraws the title, amount, state, pay
 * button and detail rows. Paying opens a password popup, and the entered password is posted
 * together with the fee id.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.widget.MyLinearLayoutManager;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.RoomFeeInfo;
import com.hl.wallet.bean.RoomFeePayInfo;
import com.hl.wallet.myinterface.OnPasswordInputFinish;
import com.hl.wallet.utils.StringUtils;
import com.hl.wallet.utils.ToastUtils;
import com.hl.wallet.widget.PopEnterPassword;

/** 物业管理费明细
 * */
public class FeeDetailFragment extends BaseFragment {

    @BindView(R.id.tv_fee_title)
    TextView mTvTitle;      //标题

    @BindView(R.id.tv_amount)
    TextView mTvAmount;      //金额

    @BindView(R.id.tv_state)
    TextView mTvState;      //状态

    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;    //支付时间

    @BindView(R.id.tv_code)
    TextView mTvCode;      //订单编号

    @BindView(R.id.tv_pay)
    TextView mTvPay;      //支付

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    @BindView(R.id.ll_pay_time)
    LinearLayout mLlPayTime;    //支付时间

    /**
     * The bill on screen: first the copy from the arguments, then each non-null bill the server
     * sends back.
     */
    private RoomFeeInfo mFee;

    /**
     * Created in initView; fillBill uses it, so any fillBill call from a server response depends
     * on initView having run.
     */
    private BaseQuickAdapter mAdapter;

    public static FeeDetailFragment newInstance(RoomFeeInfo fee) {
        FeeDetailFragment fragment = new FeeDetailFragment();

        Bundle args = new Bundle();
        // The bill travels as a Serializable in the argument Bundle, which requires RoomFeeInfo to
        // be serializable.
        args.putSerializable("fee", fee);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments is null when the fragment is created without newInstance, which would make
        // this line throw.
        mFee = (RoomFeeInfo) getArguments().getSerializable("fee");

        // Only the id is sent and the reply is parsed as RoomFeeInfo; a successful reply with no
        // object leaves the argument copy on screen.
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/FeeMgr/RoomFeeLoad.ashx", mFee.id,  RoomFeeInfo.class, (result) -> {
            if(result.isSuccess()){
                RoomFeeInfo data= result.getItemObj();
                if(data!=null){
                    mFee=data;
                    fillBill();
                }
            }
            else{
                handleError(result);
            }
        });
    }

    @Override
    protected void initView() {
        setCustomTitle("缴费详情");

        setRightImageResource(R.mipmap.nav_order_pressed);
        // The order icon opens the fee list in a new activity and finishes the current one, so
        // back does not return to this bill.
        setRightLayoutClickListener(view -> {
            RoadActivity.startActivity(mActivity, FeeListFragment.newInstance());
            mActivity.finish();
        });

        initViewForRecycler(mRvList);
        final LinearLayoutManager layoutMgr = new MyLinearLayoutManager(mActivity);
        mRvList.setLayoutManager(layoutMgr);

        // Starts with no data; rows arrive through setNewData in fillBill, each showing quantity,
        // unit price, amount, and room and subject titles joined by a space.
        mAdapter = new BaseQuickAdapter<RoomFeeInfo.RoomFeeDetail, BaseViewHolder>(R.layout.item_room_fee_detail, null) {
            @Override
            protected void convert(BaseViewHolder helper, RoomFeeInfo.RoomFeeDetail item) {
                helper.setText(R.id.tv_qty, StringUtils.toString(item.qty))
                        .setText(R.id.tv_price, "￥" + StringUtils.toString(item.price))
                        .setText(R.id.tv_amount, "￥" + StringUtils.toString(item.amount))
                        .setText(R.id.tv_title, String.format("%s %s", item.roomTitle, item.subjectTitle));
            }
        };

        mRvList.setAdapter(mAdapter);

        // Dereferences mFee, so it relies on initData having already read the bill from the
        // arguments.
        fillBill();
    }

    private void fillBill(){
        // year and month go through %d, so they must be integer-typed fields.
        mTvTitle.setText(String.format("%d年%d月缴费账单详情",mFee.year,mFee.month));
        mTvAmount.setText("￥" + StringUtils.toString(mFee.totalAmt));

        mTvState.setText(mFee.getStateTitle());

        mTvPayTime.setText(mFee.payTime);
        mTvCode.setText(mFee.code);

        // Only state 0 counts as payable: the pay button shows and the payment-time row is hidden;
        // any other state hides the button and shows the time.
        if (mFee.state == 0) {
            mTvPay.setVisibility(View.VISIBLE);
            mLlPayTime.setVisibility(View.GONE);

        } else {
            mTvPay.setVisibility(View.GONE);
            mLlPayTime.setVisibility(View.VISIBLE);
        }

        // A bill without details keeps whatever rows the adapter already holds.
        if(mFee.details!=null){
            mAdapter.setNewData(mFee.details);
        }
    }

    @OnClick( {R.id.tv_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                payFee();
                break;
        }
    }

    private void payFee() {
        if(mFee==null)return;

        final PopEnterPassword popEnterPassword = new PopEnterPassword(mActivity);
        popEnterPassword.getPwdView().setPayAmount(mFee.totalAmt);
        // The popup is anchored at the bottom centre of ll_root, so this needs the fragment's view
        // to exist.
        popEnterPassword.showAtLocation((View) getView().findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popEnterPassword.getPwdView().setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String pwd) {
                // The popup closes as soon as input finishes, and only then is the typed password
                // sent.
                popEnterPassword.dismiss();
                requestPay( pwd);
            }
        });

    }

    private void requestPay(String pwd) {
        if(mFee==null)return;
        RoomFeePayInfo info=new RoomFeePayInfo();
        info.feeId=mFee.id;
        info.payPwd=pwd;

        // The success toast appears even when no bill comes back; a returned bill is redrawn so
        // the new state hides the pay button.
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/FeeMgr/RoomFeePay.ashx", info,  RoomFeeInfo.class, (result) -> {
            if(result.isSuccess()){
                ToastUtils.showShort("支付成功");
                RoomFeeInfo data= result.getItemObj();
                if(data!=null){
                    mFee=data;
                    fillBill();
                }
            }
            else{
                handleError(result);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_fee_detail;
    }
}
