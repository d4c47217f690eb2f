/*
 * Row for a packet message whose jj_packet_state is past STATE_INIT, plus the static
 * tryUpdateState that derives that state from a fetched UserPacketInfo. tryUpdateState writes the
 * attribute, saves the message through the chat manager and refreshes the adapter. After that,
 * ChatPacketPresenter can choose this row, and onSetUpView turns the state into a status label.
 */
package com.hl.HlChat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hl.HlChat.R;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.EaseCommonUtils;
import com.hl.easeui.widget.chatrow.EaseChatRowText;
import com.hl.wallet.bean.UserPacketInfo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

public class ChatRowPacketOpened extends EaseChatRowText {
    /**
     * Values stored in the jj_packet_state message attribute. STATE_INIT is also the default when
     * the attribute is missing.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_OPENED = 1;
    public static final int STATE_OPENED_OTHER = 2;
    public static final int STATE_OPENED_ALL = 3;
    public static final int STATE_TIME_OUT = 4;

    protected TextView titleView;
    protected TextView stateView;

    public ChatRowPacketOpened(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.row_received_packet_opened : R.layout.row_sent_packet_opened, this);
    }

    @Override
    protected void onFindViewById() {
        titleView = findViewById(R.id.tv_title);
        stateView = findViewById(R.id.tv_state);
    }

    @Override
    public void onSetUpView() {
        String txt = EaseCommonUtils.getTxtMessageContent(message);
        titleView.setText(txt);
        int state = message.getIntAttribute("jj_packet_state", STATE_INIT);
        // STATE_INIT or any unknown value leaves the status label empty.
        String stateText = "";
        switch (state) {
            case STATE_OPENED:
                stateText = "已领取";
                break;
            case STATE_OPENED_OTHER:
                stateText = "已被领取";
                break;
            case STATE_OPENED_ALL:
                stateText = "已被领完";
                break;
            case STATE_TIME_OUT:
                stateText = "已过期";
                break;
        }
        stateView.setText(stateText);
    }


    /**
     * Returns true only when the computed state differs from the stored one and has been written.
     * A null packet or no current user returns false and changes nothing.
     */
    public static boolean tryUpdateState(BaseAdapter adapter, EMMessage message, UserPacketInfo packetInfo) {
        if (packetInfo == null) return false;
        EaseUser easeUser = PreferenceManager.getInstance().getCurrentUser();
        if (easeUser == null) return false;
        String userId = easeUser.getId();
        int state;
        // For conType 0, server state 1 maps to STATE_OPENED_OTHER for the owner and to
        // STATE_OPENED for anyone else. State 2 maps to STATE_TIME_OUT, and anything else to
        // STATE_INIT. E.g. a non-owner seeing state 1 gets STATE_OPENED.
        if (packetInfo.conType == 0) {
            if (TextUtils.equals(packetInfo.ownerId, userId)) {
                switch (packetInfo.state) {
                    case 1:
                        state = STATE_OPENED_OTHER;
                        break;
                    case 2:
                        state = STATE_TIME_OUT;
                        break;
                    default:
                        state = STATE_INIT;
                        break;
                }
            } else {
                switch (packetInfo.state) {
                    case 1:
                        state = STATE_OPENED;
                        break;
                    case 2:
                        state = STATE_TIME_OUT;
                        break;
                    default:
                        state = STATE_INIT;
                        break;
                }
            }
        } else {
            // For other conTypes, the user's own claim only counts while the server state is
            // neither 1 nor 2. A detail entry with state 1 and the user's id gives STATE_OPENED.
            // E.g. server state 0 with such an entry yields STATE_OPENED, while server state 1
            // yields STATE_OPENED_ALL regardless.
            int openedState = STATE_INIT;
            for (UserPacketInfo.UserPacketDetailInfo detailInfo : packetInfo.details) {
                if (detailInfo.state != 1) continue;
                if (TextUtils.equals(detailInfo.userId, userId)) {
                    openedState = STATE_OPENED;
                    break;
                }
            }
            switch (packetInfo.state) {
                case 1:
                    state = STATE_OPENED_ALL;
                    break;
                case 2:
                    state = STATE_TIME_OUT;
                    break;
                default:
                    state = openedState;
                    break;
            }
        }
        // An unchanged state skips the message update and list refresh.
        if (state == message.getIntAttribute("jj_packet_state", ChatRowPacketOpened.STATE_INIT))
            return false;
        message.setAttribute("jj_packet_state", state);
        EMClient.getInstance().chatManager().updateMessage(message);
        // Refreshing the adapter lets the list redraw the message with its new state.
        adapter.notifyDataSetChanged();
        return true;
    }
}
