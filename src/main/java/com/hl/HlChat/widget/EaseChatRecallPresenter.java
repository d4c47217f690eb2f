/*
 * Builds chat rows for recalled messages by reusing the text row with a different layout.
 */
package com.hl.HlChat.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hl.HlChat.R;
import com.hl.easeui.widget.chatrow.EaseChatRow;
import com.hl.easeui.widget.chatrow.EaseChatRowText;
import com.hl.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.chat.EMMessage;

/**
 * A recalled message: its notice, centred, without avatar or bubble.
 */
public class EaseChatRecallPresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        // An anonymous text row keeps the text row's binding but inflates ease_row_recall_message
        // in place of its usual layout.
        return new EaseChatRowText(cxt, message, position, adapter) {
            @Override
            protected void onInflateView() {
                inflater.inflate(R.layout.ease_row_recall_message, this);
            }
        };
    }
}
