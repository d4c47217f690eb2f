/*
 * Row for a packet message whose state is STATE_INIT. It inflates the sent or received packet
 * layout by message direction and shows the message text as the title; ChatPacketPresenter picks
 * ChatRowPacketOpened once the stored state changes.
 */
package com.hl.HlChat.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hl.HlChat.R;
import com.hl.easeui.utils.EaseCommonUtils;
import com.hl.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.chat.EMMessage;

public class ChatRowPacket extends EaseChatRowText {
    protected TextView titleView;

    public ChatRowPacket(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.row_received_packet : R.layout.row_sent_packet, this);
    }

    @Override
    protected void onFindViewById() {
        titleView = findViewById(R.id.tv_title);
    }

    @Override
    public void onSetUpView() {
        // Plain text, without the emoji spans that ChatRowCard applies.
        String txt = EaseCommonUtils.getTxtMessageContent(message);
        titleView.setText(txt);

    }
}
