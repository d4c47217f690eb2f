/*
 * Shows big-expression chat messages by reusing the text presenter but building an
 * EaseChatRowBigExpression row for each one. The empty receive handler means nothing runs when
 * such a message is received.
 */
package com.hl.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hl.easeui.widget.chatrow.EaseChatRow;
import com.hl.easeui.widget.chatrow.EaseChatRowBigExpression;
import com.hyphenate.chat.EMMessage;

public class EaseChatBigExpressionPresenter extends EaseChatTextPresenter{

    @Override
    protected void handleReceiveMessage(EMMessage message) {
    }

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowBigExpression(cxt, message, position, adapter);
    }
}
