/*
 * A message form that sends a message and a contact email to the server. commit trims both fields,
 * checks the message and then the email for emptiness, and builds a ContactInfo. Its remark holds
 * both values behind labels, and its id is a UUID fixed when the activity is created. The request
 * goes to a contact-edit endpoint: success shows a toast and closes the screen, and failure goes
 * to handleError.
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
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.bean.ContactInfo;
import com.hl.wallet.utils.ToastUtils;

import java.util.UUID;

public class WordsActivity extends BaseActivity {
    @BindView(R.id.et_word)
    EditText etWord;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.b_commit)
    Button bCommit;
    /**
     * Created once per activity instance, so a retry after a failed submit sends the same id
     * again.
     */
    private String uId;

    public WordsActivity() {
        // A random UUID string, for example 36 characters with hyphens, is drawn here and reused
        // by every commit from this screen.
        uId = UUID.randomUUID().toString();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.setting_service);
    }

    @OnClick({R.id.b_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_commit:
                commit();
                break;
            default:
        }
    }

    /**
     * 留言
     * */
    private void commit() {
        String email = etEmail.getText().toString().trim();
        String content = etWord.getText().toString().trim();
        // The message is checked before the email, so when both are empty only the message warning
        // is shown.
        if(TextUtils.isEmpty(content)){
            ToastUtils.showShort("留言不能为空");
            return;
        }
        if(TextUtils.isEmpty(email)){
            ToastUtils.showShort("邮箱不能为空");
            return;
        }
        //提交留言
        ContactInfo req = new ContactInfo();
        req.id = uId;
        // Both values go into one remark string, with the email line ending in spaces and CRLF
        // before the message line.
        String remark = "用户邮箱：" + email + "      \r\n"
                + "留言内容：" + content;
        req.remark = remark;

        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/SysMgr/ContactEdit.ashx", req, new OkHttpHelper.ITRequest() {
            @Override
            public void callback(OperateResult res) {
                if(res.isSuccess()){
                    ToastUtils.showShort("留言成功.");
                    finish();
                }else{
                    handleError(res);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_words;
    }
}
