/*
 * Drives one kind of row. createChatRow stores the context and adapter and keeps the row that the
 * subclass builds. setup then binds a message to that row, passing this presenter to take bubble
 * clicks, and for received messages calls handleReceiveMessage. createChatRow must run before
 * setup, because chatRow is null until then.
 */
package com.hl.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hl.easeui.widget.EaseChatMessageList;
import com.hl.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.chat.EMMessage;

/**
 * Creates the row of a kind of message, binds messages to it and handles clicks on its bubble.
 */
public abstract class EaseChatRowPresenter {
    protected BaseAdapter adapter;
    protected EaseChatRow chatRow;
    private Context context;

    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        this.context = cxt;
        this.adapter = adapter;
        chatRow = onCreateChatRow(cxt, message, position, adapter);
        return chatRow;
    }

    public void setup(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener listener,
                      EaseChatMessageList.ItemStyle itemStyle) {
        chatRow.setUpView(message, position, listener, this, itemStyle);
        // Runs after the row is bound, on every setup, so the same received message can reach this
        // hook more than once.
        if (message.direct() == EMMessage.Direct.RECEIVE) handleReceiveMessage(message);
    }

    /** Called when a received message is shown. */
    protected void handleReceiveMessage(EMMessage message) {
    }

    /**
     * Does nothing by default; the row calls it when the list listener does not handle a bubble
     * click.
     */
    public void onBubbleClick(EMMessage message) {
    }

    protected Context getContext() {
        return context;
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);
}
