/*
 * Row whose layout is chosen by message direction; its content is the message digest from
 * EaseCommonUtils, with smileys turned into spans.
 */
package com.hl.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hl.easeui.utils.EaseCommonUtils;
import com.hl.easeui.utils.EaseSmileUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

/**
 * A row showing the message's text (decrypted, with smileys), or for other kinds its digest.
 */
public class EaseChatRowText extends EaseChatRow {
    /**
     * Set in onFindViewById; both layouts must contain tv_chatcontent.
     */
    protected TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Runs during the base constructor, so the direction comes from the message given at
        // creation. A received message gets the received layout; any other gets the sent layout.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void onSetUpView() {
        String text = EaseCommonUtils.getMessageDigest(message, context);
        // The SPANNABLE buffer type keeps the smiley spans on the text.
        contentView.setText(EaseSmileUtils.getSmiledText(context, text), TextView.BufferType.SPANNABLE);
    }
}
