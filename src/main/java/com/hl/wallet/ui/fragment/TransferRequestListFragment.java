/*
 * Lists transfer requests. Item data comes from the base list fragment, using getQueryUrl and
 * getItemClass, and each item is drawn by the adapter built in getAdapter. Tapping the request
 * button opens TransferRequestEditFragment inside RoadActivity with REQUEST_EDIT. When that screen
 * finishes with RESULT_OK, onActivityResult reloads the list through refreshData.
 */
package com.hl.wallet.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.wallet.base.BaseListFragment;
import com.hl.wallet.bean.TransferRequestInfo;
import com.hl.wallet.utils.TimeUtils;
import com.hyphenate.util.DateUtils;

/**
 * 划转申请  列表展示
 */
public class TransferRequestListFragment extends BaseListFragment {
    /**
     * Request code that ties onClick's launch to the check in onActivityResult.
     */
    private static final int REQUEST_EDIT = 1;

    public static TransferRequestListFragment newInstance() {
        return new TransferRequestListFragment();
    }

    @Override
    protected void initView() {
        // The base setup runs first, then the title is set.
        super.initView();
        setCustomTitle(R.string.setting_transfer_request);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_request_list;
    }

    @Override
    protected Class getItemClass() {
        return TransferRequestInfo.class;
    }

    @Override
    protected String getQueryUrl() {
        return "http://203.0.113.10:8090/App/SysMgr/TransferRequestList.ashx";
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter starts with no data. The base list fragment supplies the items.
        return new BaseQuickAdapter<TransferRequestInfo, BaseViewHolder>(R.layout.item_transfer_request, null) {
            @Override
            protected void convert(BaseViewHolder helper, TransferRequestInfo item) {
                helper.setText(R.id.tv_content, item.content)
                        .setText(R.id.state, item.getStateTitle())
                        .setText(R.id.tv_add_time, String.format("申请时间：%s", item.addTime));

                // State 0 means no reply yet, so the feedback and reply-time rows are hidden.
                // setGone shows a view when its flag is true and sets it GONE when the flag is
                // false.
                if (item.state == 0) {
                    // 还没有回复信息
                    helper.setGone(R.id.tv_feedback, false);
                    helper.setGone(R.id.tv_back_time, false);
                } else {
                    // 已回复信息
                    helper.setGone(R.id.tv_feedback, !TextUtils.isEmpty(item.feedback));
                    helper.setGone(R.id.tv_back_time, true);
                    // backTime is a string: it is parsed into a Date, then formatted for display,
                    // and shown after the replier's name, as in "name：time".
                    String timeStr = DateUtils.getTimestampString(TimeUtils.strToDate(item.backTime));
                    helper.setText(R.id.tv_feedback, item.feedback)
                            .setText(R.id.tv_back_time, String.format("%s：%s", item.backName, timeStr));
                }
            }
        };
    }

    @OnClick({R.id.tv_request})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_request) {
            // Opening the editor for a result is what lets onActivityResult learn that a request
            // was submitted.
            RoadActivity.startActivityForResult(mActivity,
                    TransferRequestEditFragment.newInstance(), REQUEST_EDIT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for this screen's request code with RESULT_OK. A cancelled or
        // failed edit leaves the list as it is.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            // 重新刷新列表
            refreshData();
        }
    }
}
