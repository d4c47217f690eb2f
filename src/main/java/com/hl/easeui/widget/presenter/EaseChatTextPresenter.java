/*
 * Presenter whose rows are always EaseChatRowText; bubble clicks and received messages keep the
 * base class's do-nothing handling.
 */
package com.hl.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hl.easeui.widget.chatrow.EaseChatRow;
import com.hl.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.chat.EMMessage;

/**
 * Text messages (and the kinds shown as text).
 */
public class EaseChatTextPresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowText(cxt, message, position, adapter);
    }
}
