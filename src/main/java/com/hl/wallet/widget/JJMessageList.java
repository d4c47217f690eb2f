/*
 * Chat message list that uses a JJMessageAdapter built for a given message type. init wires that
 * adapter to the inherited list view, item style and row provider, then refreshes, so it must run
 * before loadMore or getMessage.
 */
package com.hl.wallet.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.hl.HlChat.R;
import com.hl.HlChat.bean.JJMessage;
import com.hl.easeui.widget.EaseChatMessageList;
import com.hl.easeui.widget.MySwipeRefreshLayout;
import com.hl.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hl.wallet.adapter.JJMessageAdapter;
import com.hyphenate.chat.EMMessage;

public class JJMessageList extends EaseChatMessageList {

    protected static final String TAG = "JJMessageList";

    private JJMessageAdapter mJJMessageAdapter;

    public JJMessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    public JJMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JJMessageList(Context context) {
        super(context);
    }

    public void init(Activity activity,MySwipeRefreshLayout refreshLayout,int messageType, EaseCustomChatRowProvider customChatRowProvider) {
        // Kept both as the typed field and as the inherited messageAdapter, so base-class code and
        // the JJ-specific calls below reach the same adapter.
        mJJMessageAdapter=new JJMessageAdapter(context,activity,listView,refreshLayout,messageType);
        messageAdapter=mJJMessageAdapter;
        messageAdapter.setItemStyle(this.itemStyle);
        messageAdapter.setCustomChatRowProvider(customChatRowProvider);
        listView.setAdapter(messageAdapter);
        refresh();
    }

    public void loadMore() {
        if (mJJMessageAdapter!=null){
            mJJMessageAdapter.loadMore();
        }
    }

    /**
     * Looks up the JJMessage for a chat message through the adapter; unlike loadMore there is no
     * null check, so init must have run.
     */
    public JJMessage getMessage(EMMessage message) {
        return mJJMessageAdapter.getMessage(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jj_message_list;
    }
}
