package com.hl.HlChat.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hl.easeui.widget.chatrow.EaseChatRow;
import com.hl.easeui.widget.chatrow.EaseChatRowText;
import com.hl.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.chat.EMMessage;

/**
 * The record of a voice or video call: its text after the call label.
 */
public class EaseChatVoiceCallPresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowText(cxt, message, position, adapter);
    }
}
