/*
 * Collects the input for a new money packet in a conversation, asks for the pay password, posts
 * the request and returns the created packet to the calling activity. A one-to-one chat allows
 * only one packet with a single amount. A group starts in random mode, where the total is typed
 * directly, and can switch to fixed mode, where the total is the amount times the count. Text
 * watchers keep the shown total and the create button's enabled state matched to the fields.
 * newPacket checks the input and shows the password popup, and doNewPacket sends the request once
 * the password is entered.
 */
package com.hl.wallet.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.UserPacketNewInfo;
import com.hl.wallet.myinterface.OnPasswordInputFinish;
import com.hl.wallet.utils.StringUtils;
import com.hl.wallet.utils.ToastUtils;
import com.hl.wallet.widget.PopEnterPassword;
import com.hyphenate.chat.EMConversation;

public class PackageNewFragment extends BaseFragment {
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.et_total_amount)
    EditText etTotalAmount;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.et_qty)
    EditText etQty;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.b_new)
    Button btnNew;
    @BindView(R.id.ll_amount)
    LinearLayout llAmount;
    @BindView(R.id.vw_amount)
    View vwAmount;
    @BindView(R.id.ll_qty)
    LinearLayout llQty;
    @BindView(R.id.vw_qty)
    View vwQty;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.ll_total_amount)
    LinearLayout llTotalAmount;
    @BindView(R.id.vw_total_amount)
    View vwTotalAmount;
    @BindView(R.id.tv_type)
    TextView tvType;
    private String mConId;
    /**
     * Read from the arguments in initData. It is true only when the conversation type is Chat, and
     * initView uses it to hide the group-only rows.
     */
    private boolean mIsSingle = true;
    /**
     * True when the user types the total; false when the total is computed from the amount and
     * count.
     */
    private boolean mIsRandom = false;

    public static BaseFragment newInstance(final EMConversation conversation) {
        final PackageNewFragment fragment = new PackageNewFragment();
        final Bundle bundle = new Bundle();
        // Any conversation type other than Chat counts as a group.
        bundle.putBoolean("isSingle", conversation.getType() == EMConversation.EMConversationType.Chat);
        bundle.putString("conId", conversation.conversationId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_packet_new;
    }

    @Override
    protected void initData() {
        super.initData();
        mConId = getArguments().getString("conId");
        mIsSingle = getArguments().getBoolean("isSingle");
    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.user_package_new);
        if (mIsSingle) {
            llQty.setVisibility(View.GONE);
            vwQty.setVisibility(View.GONE);
            llTotalAmount.setVisibility(View.GONE);
            vwTotalAmount.setVisibility(View.GONE);
            llType.setVisibility(View.GONE);
            // The count is fixed at 1 so the computed total equals the single amount. The watchers
            // are not attached yet, so this setText triggers no calculation.
            etQty.setText("1");
            etAmount.requestFocus();
        } else {
            // Groups open in random mode, and onChangeType shows the total-amount row.
            mIsRandom = true;
            onChangeType();
        }

        etQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calTotalAmount();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calTotalAmount();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etTotalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed into the total field updates the label and the button directly, with
                // no calculation.
                onChangeTotalAmount(StringUtils.toDouble(s.toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void calTotalAmount() {
        // In random mode the user types the total, so recomputing would overwrite what they
        // entered.
        if (mIsRandom) {
            return;
        }
        double amount = StringUtils.toDouble(etAmount.getText().toString());
        // The count is parsed as an int and widened. For example, amount 2.5 and count 4 give
        // 10.00 in the total field. Writing that field also fires its watcher, so
        // onChangeTotalAmount runs again with the rounded text.
        double qty = StringUtils.toInt(etQty.getText().toString());
        double totalAmount = amount * qty;
        etTotalAmount.setText(String.format("%.2f", totalAmount));
        onChangeTotalAmount(totalAmount);
    }

    private void onChangeTotalAmount(double totalAmount) {
        String amountStr = String.format("%.2f元", totalAmount);
        tvAmount.setText(amountStr);
        // The create button is enabled only for a positive total; zero or a negative total
        // disables it and gives it the disabled background.
        if (totalAmount > 0) {
            btnNew.setEnabled(true);
            btnNew.setBackgroundResource(R.drawable.shape_login_drawable);
        } else {
            btnNew.setEnabled(false);
            btnNew.setBackgroundResource(R.drawable.shape_code_drawable_disable);
        }
    }

    private void onChangeType() {
        llAmount.setVisibility(mIsRandom ? View.GONE : View.VISIBLE);
        vwAmount.setVisibility(mIsRandom ? View.GONE : View.VISIBLE);
        llTotalAmount.setVisibility(mIsRandom ? View.VISIBLE : View.GONE);
        vwTotalAmount.setVisibility(mIsRandom ? View.VISIBLE : View.GONE);
        tvType.setText(mIsRandom ? "当前为拼手气红包,点击切换为普通红包" : "当前为普通红包,点击切换为拼手气红包");
        // Focus moves to whichever amount field the current mode lets the user edit.
        if (mIsRandom) {
            etTotalAmount.requestFocus();
        } else {
            etAmount.requestFocus();
        }
    }

    @OnClick({R.id.b_new, R.id.ll_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_new:
                newPacket();
                break;
            case R.id.ll_type:
                mIsRandom = !mIsRandom;
                onChangeType();
                if (mIsRandom) {
                    // Switching to random mode sets the button from the total already typed.
                    // Switching back recomputes the total from the amount and count.
                    onChangeTotalAmount(StringUtils.toDouble(etTotalAmount));
                } else {
                    calTotalAmount();
                }
                break;
        }
    }

    private void newPacket() {
        // Single chats always send a count of 1, whatever the hidden count field holds.
        int qty = mIsSingle ? 1 : StringUtils.toInt(etQty.getText().toString());
        if (qty <= 0) {
            ToastUtils.showShort("请先录入红包个数");
            return;
        }
        // In random mode amount stays 0, and only the total is sent.
        double amount = 0, totalAmount;
        int type;
        if (mIsRandom) {
            totalAmount = StringUtils.toDouble(etTotalAmount.getText().toString());
            if (totalAmount <= 0) {
                ToastUtils.showShort("请先录入总金额");
                return;
            }
            // This branch runs only when mIsRandom is true, so type is 1 here; fixed mode sends 0.
            type = mIsRandom ? 1 : 0;
        } else {
            amount = StringUtils.toDouble(etAmount);
            if (amount <= 0) {
                ToastUtils.showShort("请先录入单个金额");
                return;
            }
            // For example, a count of 3 at 1.5 each gives a total of 4.5.
            totalAmount = qty * amount;
            type = 0;
        }
        String remark = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            // A blank or whitespace-only title is replaced by a fixed default remark.
            remark = "恭喜发财，大吉大利";
        }

        final UserPacketNewInfo info = new UserPacketNewInfo();
        info.type = type;
        info.totalNum = qty;
        info.amount = amount;
        info.totalAmount = totalAmount;
        info.conId = mConId;
        info.ownerId = mUser.getId();
        info.conType = mIsSingle ? 0 : 1;
        info.remark = remark;

        final PopEnterPassword popEnterPassword = new PopEnterPassword(mActivity);
        // The popup shows totalAmount so the user sees the sum they are confirming.
        popEnterPassword.getPwdView().setPayAmount(totalAmount);
        popEnterPassword.showAtLocation((View) getView().findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popEnterPassword.getPwdView().setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(final String psw) {
                // Nothing is sent until inputFinish fires. The password is added to the request
                // only then, and the popup is closed first.
                popEnterPassword.dismiss();
                info.payPwd = psw;
                doNewPacket(info);
            }
        });
    }

    private void doNewPacket(final UserPacketNewInfo info) {
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/MoneyMgr/UserPacketNew.ashx", info, operateResult -> {
            if (operateResult.isSuccess()) {
                // The server returns the new packet id. The filled info is put into the activity's
                // own intent under "packet", returned with RESULT_OK, and the activity finishes.
                // On failure the server message is shown and the form stays open.
                info.id = operateResult.getItem();
                final Intent intent = mActivity.getIntent();
                intent.putExtra("packet", info);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            } else {
                ToastUtils.showShort(operateResult.getMessage());
            }
        });
    }
}
