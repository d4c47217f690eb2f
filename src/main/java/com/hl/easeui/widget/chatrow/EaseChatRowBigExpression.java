package com.hl.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * The row of a big expression ("sticker"): its name, or the sticker label when it has none.
 */
public class EaseChatRowBigExpression extends EaseChatRowText {
    public EaseChatRowBigExpression(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
}
