package com.hl.HlChat.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hl.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.chat.EMMessage;

/**
 * An invitation to a conference: its text; a tap joins (ChatRowConferenceInvitePresenter).
 */
public class ChatRowConferenceInvite extends EaseChatRowText {
    public ChatRowConferenceInvite(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
}
