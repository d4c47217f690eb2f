/*
 * Presents conference invitation messages. Rows come from ChatRowConferenceInvite, and a bubble
 * tap passes the conferenceId, password and msg_extension attributes to DemoHelper.goConference.
 */
package com.hl.HlChat.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hl.HlChat.DemoHelper;
import com.hl.easeui.widget.chatrow.EaseChatRow;
import com.hl.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.chat.EMMessage;

public class ChatRowConferenceInvitePresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowConferenceInvite(context, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        // A missing attribute becomes an empty string, and the tap still proceeds.
        String confId = message.getStringAttribute("conferenceId", "");
        String password = message.getStringAttribute("password", "");
        String extension = message.getStringAttribute("msg_extension", "");
        DemoHelper.getInstance().goConference(confId, password, extension);
    }
}
