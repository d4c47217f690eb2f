/*
 * Lets the user file a withdrawal: choose an account type, enter the payee name, account and
 * amount, optionally attach one uploaded image, then confirm with a payment password. A
 * server-supplied percentage rate is loaded once in initData and used to show the amount actually
 * charged as the user types. Tapping the request button checks the inputs, opens a password popup,
 * and only when the password is entered posts a WithdrawRequestInfo as JSON. A picked image is
 * uploaded first into a folder named by withdrawId, and its stored name is sent with the request.
 * On success the listener is notified and the fragment goes back.
 */
package com.hl.wallet.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hl.HlChat.GlideApp;
import com.hl.HlChat.R;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.FileUploadInfo;
import com.hl.wallet.bean.WithdrawRequestInfo;
import com.hl.wallet.myinterface.OnPasswordInputFinish;
import com.hl.wallet.utils.StringUtils;
import com.hl.wallet.utils.SysParamUtils;
import com.hl.wallet.utils.ToastUtils;
import com.hl.wallet.widget.BlurSlideFromBottomPopup;
import com.hl.wallet.widget.PopEnterPassword;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;
import java.util.UUID;

public class WithdrawRequestFragment extends BaseFragment {
    /**
     * Created once per fragment instance and used both as the request id and in the image upload
     * folder path, so an uploaded image is filed under the same id the request carries.
     */
    String withdrawId = UUID.randomUUID().toString();
    /**
     * Set only after a successful upload, so it stays null when no image was attached; a later
     * upload replaces it.
     */
    String imgName;
    OnWithdrawListener mWithdrawListener;
    @BindView(R.id.rb_wechat)
    RadioButton mRdbWechat;
    @BindView(R.id.rb_alipay)
    RadioButton mRdbAlipay;
    @BindView(R.id.edt_accountName)
    EditText mEdtAccountName;
    @BindView(R.id.edt_accountNo)
    EditText mEdtAccountNo;
    @BindView(R.id.edt_amount)
    EditText mEdtAmount;
    @BindView(R.id.tv_amountFact)
    TextView mTvAmountFact;
    @BindView(R.id.tv_withdrawRate)
    TextView mTvWithdrawRate;
    @BindView(R.id.edt_remark)
    EditText mEdtRemark;
    @BindView(R.id.tv_request)
    TextView mTvRequest;
    @BindView(R.id.iv_img)
    ImageView mIvImg;

    /**
     * Stays 0 until the server parameter arrives, so until then the charged amount shown equals
     * the amount typed.
     */
    private double withdrawRate = 0;

    public static WithdrawRequestFragment newInstance() {
        return new WithdrawRequestFragment();
    }

    public void setWithdrawListener(OnWithdrawListener listener) {
        mWithdrawListener = listener;
    }

    public interface OnWithdrawListener {
        void onWithdrawRequested();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_request;
    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.withdraw_request);

        mEdtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The rate is a percentage added on top, so an input of 200 with a rate of 0.6
                // gives 200 × 100.6 / 100 = 201.2.
                double amount = StringUtils.toDouble(s) * (100 + withdrawRate) / 100d;
                mTvAmountFact.setText(StringUtils.toString(amount));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadWithdrawRate();
    }

    private void loadWithdrawRate() {
        // The callback may arrive after the user has already typed an amount.
        SysParamUtils.getInstance().loadParam("withdrawRate", (paramName, paramValue) -> {
            withdrawRate = StringUtils.toDouble(paramValue);
            mTvWithdrawRate.setText(paramValue);
            // Recomputes the charged amount for text already in the field, because the watcher
            // only runs on later edits.
            double amount = StringUtils.toDouble(mEdtAmount) * (100 + withdrawRate) / 100d;
            mTvAmountFact.setText(StringUtils.toString(amount));
        });
    }

    @OnClick({R.id.tv_request, R.id.iv_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                // The image is chosen through this popup; the selection comes back in
                // onActivityResult.
                new BlurSlideFromBottomPopup(this, true).showPopupWindow();
                break;
            case R.id.tv_request:
                requestWithdraw();
                break;
        }
    }

    private void requestWithdraw() {
        String accountName = mEdtAccountName.getText().toString().trim();
        if (TextUtils.isEmpty(accountName)) {
            ToastUtils.showShort("请先录入收款用户");
            return;
        }
        String accountNo = mEdtAccountNo.getText().toString().trim();
        if (TextUtils.isEmpty(accountNo)) {
            ToastUtils.showShort("请先录入收款账户");
            return;
        }
        // Both text fields are trimmed, but the amount only has to be positive; zero or a negative
        // value stops here with a toast.
        double amount = StringUtils.toDouble(mEdtAmount);
        if (amount <= 0) {
            ToastUtils.showShort("请先录入提现金额");
            return;
        }

        //输入支付密码
        PopEnterPassword pop = new PopEnterPassword(mActivity);
        pop.getPwdView().setTitle(getString(R.string.withdraw_request));
        pop.getPwdView().setPayAmount(amount);
        pop.showAtLocation((View) getView().findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The password is collected before any network call, and everything below runs only once
        // input is finished. The local variables read here are the values captured at the moment
        // the button was tapped.
        pop.getPwdView().setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String payPwd) {
                pop.dismiss();

                //申请提现
                WithdrawRequestInfo info = new WithdrawRequestInfo();
                info.id = withdrawId;
                info.imgName = imgName;
                info.amount = amount;
                // Any state other than the WeChat button being checked, including neither button
                // checked, is sent as 1.
                info.accountType = (byte) (mRdbWechat.isChecked() ? 0 : 1);
                info.accountName = accountName;
                info.accountNo = accountNo;
                info.payPwd = payPwd;
                info.remark = mEdtRemark.getText().toString();

                String url = "http://203.0.113.10:8090/App/MoneyMgr/WithdrawRequest.ashx";
                // Disabling the button blocks a second submit while the post is running. It is
                // re-enabled first in the callback so that it is usable again on both success and
                // error.
                mTvRequest.setClickable(false);
                OkHttpHelper.getInstance().postJson(url, info, result -> {
                    mTvRequest.setClickable(true);

                    if (result.isSuccess()) {
                        ToastUtils.showShort("提现申请已经提交，请耐心等待审核");
                        if (mWithdrawListener != null)
                            mWithdrawListener.onWithdrawRequested();
                        // The listener runs before goBack, while the fragment is still attached.
                        goBack();
                    } else
                        handleError(result);
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with the picture-selector request code is handled; other results
        // are left to the superclass call above.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectMedia = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is uploaded, even if several were picked.
                String selectMediaPath = selectMedia.get(0).getPath();

                uploadImage(selectMediaPath);
            }
        }
    }

    private void uploadImage(String imgPath) {
        // The upload lands under a folder named by withdrawId, for example "Withdraw/<uuid>/". The
        // same folder path is reused below to build the image's display URL.
        String subPath = "Withdraw/" + withdrawId + "/";
        String fileUploadUrl = "http://203.0.113.10:8090/App/SysMgr/FileUpload.ashx?subPath=" + subPath;
        OkHttpHelper.getInstance().uploadFile(fileUploadUrl, imgPath, new OkHttpHelper.FileCallBack() {
            @Override
            public void onResult(OperateResult result) {
                if (result.isSuccess()) {
                    FileUploadInfo uploadInfo = JSON.parseObject(result.getItem(), FileUploadInfo.class);
                    // A missing body or an empty name list leaves imgName and the image view
                    // unchanged.
                    if (uploadInfo != null && uploadInfo.imgNames.size() > 0) {
                        imgName = uploadInfo.imgNames.get(0);

                        // Builds the display URL as the server's base fileUrl followed by the same
                        // subPath and the returned name; the camera icon is shown while loading
                        // and on failure.
                        GlideApp.with(mActivity)
                                .load(uploadInfo.fileUrl + subPath + imgName)
                                .placeholder(R.drawable.ic_camera)
                                .error(R.drawable.ic_camera)
                                .into(mIvImg);
                    }
                } else
                    handleError(result);
            }

            // Upload progress is ignored.
            @Override
            public void onProgress(int progress) {

            }
        });
    }
}
