/*
 * List fragment that finds the messages of one local conversation containing a keyword.
 * newInstance stores the conversation id and keyword. initView looks up the conversation and then
 * titles the screen with it. getData collects every hit on the first page and ends load-more on
 * later pages. Each row shows the sender's nick and avatar, the message text and its time.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.easeui.utils.EaseCommonUtils;
import com.hl.easeui.utils.EaseUserUtils;
import com.hl.easeui.widget.EaseImageView;
import com.hl.wallet.base.BaseListFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The messages of one conversation that contain the keyword, oldest first.
 */
public class MessageSearchFragment extends BaseListFragment {
    private EMConversation mConversation;
    private String mKeyword;

    public static MessageSearchFragment newInstance(EMConversation conversation, String keyword) {
        MessageSearchFragment fragment = new MessageSearchFragment();
        Bundle args = new Bundle();
        args.putString("conversationId", conversation.conversationId());
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Set before super.initView() and before setCustomTitle, which reads mConversation.
        mConversation = EMClient.getInstance().chatManager().getConversation(getArguments().getString("conversationId"));
        mKeyword = getArguments().getString("keyword");
        super.initView();
        setCustomTitle(EaseCommonUtils.getConTitle(mConversation));
    }

    @Override
    public void getData() {
        // All hits are loaded on page 1, so any later page only ends load-more.
        if (page > 1) {
            mAdapter.loadMoreEnd();
            return;
        }
        List<EMMessage> hits = new ArrayList<>();
        long time = 0;
        List<EMMessage> messages;
        // Searches in batches of 20, each starting from the time of the previous batch's last
        // message, and stops at the first empty batch. For example, 45 hits come as batches of 20,
        // 20 and 5, then an empty batch.
        while (!(messages = mConversation.searchMsgFromDB(mKeyword, time, 20, null, EMConversation.EMSearchDirection.DOWN)).isEmpty()) {
            hits.addAll(messages);
            time = messages.get(messages.size() - 1).getMsgTime();
        }
        // Stops the refresh indicator before the list is filled.
        if (mRefreshLayout != null) mRefreshLayout.finishRefresh();
        showListData(mAdapter, hits);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<EMMessage, BaseViewHolder>(R.layout.item_message_search, null) {
            @Override
            protected void convert(BaseViewHolder helper, EMMessage item) {
                helper.setText(R.id.tv_title, EaseUserUtils.getUserNick(item.getFrom()));
                helper.setText(R.id.tv_content, EaseCommonUtils.getTxtMessageContent(item));
                helper.setText(R.id.tv_time, DateUtils.getTimestampString(new Date(item.getMsgTime())));
                // The item layout's avatar view must be an EaseImageView or the cast fails.
                EaseUserUtils.setUserAvatar(getContext(), item.getFrom(), (EaseImageView) helper.getView(R.id.avatar));
            }
        };
    }

    /**
     * getData here reads the local database and uses neither this class nor the query url.
     */
    @Override
    protected Class getItemClass() {
        return null;
    }

    @Override
    protected String getQueryUrl() {
        return null;
    }
}
