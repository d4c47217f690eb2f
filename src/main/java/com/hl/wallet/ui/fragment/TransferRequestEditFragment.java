/*
 * Screen for writing and submitting a transfer request. On submit, the trimmed text is checked for
 * emptiness, then posted as JSON together with an id made once per fragment instance. On success
 * the host activity finishes with RESULT_OK, which TransferRequestListFragment checks to reload
 * its list. On failure the result goes to the base class's handleError.
 */
package com.hl.wallet.ui.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.TransferRequestInfo;
import com.hl.wallet.utils.ToastUtils;

import java.util.UUID;

/**
 * 划转申请编辑
 */
public class TransferRequestEditFragment extends BaseFragment {

    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * A random UUID is made once when the fragment is built. Each submission from the same
     * instance therefore sends the same id.
     */
    private String uId = UUID.randomUUID().toString();

    public static TransferRequestEditFragment newInstance() {
        TransferRequestEditFragment fragment = new TransferRequestEditFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.setting_transfer_request);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_request_edit;
    }

    @OnClick({R.id.b_commit})
    public void onClick(View v) {
        if (v.getId() == R.id.b_commit) {
            commit();
        }
    }

    private void commit() {
        // Trimming first means text made only of whitespace counts as empty and is rejected.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("内容不能为空");
            return;
        }

        TransferRequestInfo reqInfo = new TransferRequestInfo();
        reqInfo.id = uId;
        reqInfo.content = content;

        // The callback runs when the post completes. Only the success branch closes the screen, so
        // after a failure the user stays on the form with the text still in place.
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/SysMgr/TransferRequestEdit.ashx", reqInfo, result -> {
            if (result.isSuccess()) {
                ToastUtils.showShort("申请已经提交.");
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            } else {
                // 操作失败
                handleError(result);
            }
        });
    }
}
