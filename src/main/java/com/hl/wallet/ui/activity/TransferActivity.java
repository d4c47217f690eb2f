/*
 * Lets the user type a recipient's account and opens the payment screen for that user. A tap on
 * the next button runs searchUser, which rejects an empty entry, shows a loading dialog and posts
 * the account as loginCode to a user-list endpoint. On success the first returned user is taken,
 * and its username is replaced by the output of DesUtils.encrypt. The user is then checked against
 * the signed-in user and passed to PayActivity, after which this screen finishes. Failures go to
 * the base class's handleError.
 */
package com.hl.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.HlChat.widget.prompt.TipLoadDialog;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.bean.UserListInfo;
import com.hl.wallet.utils.ToastUtils;

import java.util.List;

public class TransferActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.b_next)
    Button bNext;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TransferActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.setting_transfer);
    }

    /**
     * 根据账号查询用户，如果查询到了则跳转到支付界面
     * */
    private void searchUser(){
        // The text is not trimmed, so an entry of only spaces passes the empty check and is sent
        // as typed.
        final String account = etSearch.getText().toString();
        if(TextUtils.isEmpty(account)){
            ToastUtils.showShort("请输入对方账户");
            return;
        }

        final TipLoadDialog tip = getLoadingDlg("查找中...");
        tip.show();

        UserListInfo req = new UserListInfo();
        req.loginCode = account;

        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/UserMgr/UserList.ashx", req, EaseUser.class, new OkHttpHelper.HttpCallBack<EaseUser>() {
            @Override
            public void onResult(OperateResult<EaseUser> res) {
                // The reply can arrive after the activity has started finishing, so the dialog is
                // dismissed only while it is still alive.
                if(!mActivity.isFinishing()){
                    tip.dismiss();
                }
                if(res.isSuccess()){
                    List<EaseUser> list = res.getListObj();
                    // A successful reply with a null or empty list means no user matched the
                    // account.
                    if(list == null || list.isEmpty()){
                        ToastUtils.showShort("没有找到该用户，请检查");
                        return;
                    }
                    // Only the first match is used, even if the server returns several.
                    EaseUser user = list.get(0);

                    //加密后的用户名称
                    String encryUserName = DesUtils.encrypt(user.getUsername());
                    user.setUsername(encryUserName);

                    user.setNickname(user.getNickname());

                    // Compared by id, so sending to one's own account is refused even though the
                    // username was already changed above.
                    if(mUser.getId().equals(user.getId())){
                        ToastUtils.showShort("自己不能转给自己哟");
                        return;
                    }

                    PayActivity.startActivity(mActivity, user, 900013,"");
                    // Finishing removes this search screen from the back stack, so leaving
                    // PayActivity does not return here.
                    finish();
                }else{
                    handleError(res);
                }
            }
        });
    }

    @OnClick({R.id.b_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_next:
                searchUser();
                break;
            default:
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer;
    }
}
