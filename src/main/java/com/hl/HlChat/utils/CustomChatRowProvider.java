/*
 * Maps Hyphenate text messages that carry custom attributes onto chat row view types and
 * presenters. getCustomChatRowType picks a numeric type from the attributes and splits most kinds
 * into sent and received types. getCustomChatRow picks a presenter through the same attribute
 * checks in the same order, so the two methods must stay in step. Non-text messages, and text
 * messages with none of the recognised attributes, get type 0 and a null presenter.
 */
package com.hl.HlChat.utils;

import android.support.v4.app.Fragment;

import com.hl.HlChat.widget.ChatCardPresenter;
import com.hl.HlChat.widget.ChatPacketPresenter;
import com.hl.HlChat.widget.ChatRowConferenceInvitePresenter;
import com.hl.HlChat.widget.ChatRowLivePresenter;
import com.hl.HlChat.widget.ChatRowPacketOpened;
import com.hl.HlChat.widget.EaseChatRecallPresenter;
import com.hl.HlChat.widget.EaseChatVoiceCallPresenter;
import com.hl.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hl.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.chat.EMMessage;

/**
 * 自定义消息
 */
public class CustomChatRowProvider implements EaseCustomChatRowProvider{

    // 语音电话
    public static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    /**
     * Sent and received variants use separate numbers so the two directions get distinct view
     * types.
     */
    public static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    // 视频电话
    public static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    public static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    // 会议邀请
    public static final int MESSAGE_TYPE_CONFERENCE_INVITE = 5;
    // 视频会议直播邀请
    public static final int MESSAGE_TYPE_LIVE_INVITE = 6;
    // RECALL
    public static final int MESSAGE_TYPE_RECALL = 9;
    // wallet card
    private static final int MESSAGE_TYPE_SENT_CARD = 10;
    private static final int MESSAGE_TYPE_RECV_CARD = 11;
    // 发送红包
    private static final int MESSAGE_TYPE_SENT_PACKET = 12;
    /**
     * The opened variants are chosen when jj_packet_state is anything other than STATE_INIT.
     */
    private static final int MESSAGE_TYPE_SENT_PACKET_OPENED = 13;
    // 收红包
    private static final int MESSAGE_TYPE_RECV_PACKET = 14;
    private static final int MESSAGE_TYPE_RECV_PACKET_OPENED = 15;

    /**
     * Handed only to the packet presenter.
     */
    Fragment mFragment;

    public CustomChatRowProvider(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public int getCustomChatRowTypeCount() {
        // Reported as the number of custom types, which is above the highest constant defined here
        // (15).
        return 20;
    }

    @Override
    public int getCustomChatRowType(EMMessage message) {
        // The checks run in order, and the first match wins: a message with both is_voice_call and
        // jj_is_card set is typed as a voice call.
        if(message.getType() == EMMessage.Type.TXT){
            if (message.getBooleanAttribute("is_voice_call", false)){
                return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL:MESSAGE_TYPE_SENT_VOICE_CALL;
            } else if (message.getBooleanAttribute("is_video_call", false)){
                return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL:MESSAGE_TYPE_SENT_VIDEO_CALL;
            } else if(message.getBooleanAttribute("message_recall", false)){
                return MESSAGE_TYPE_RECALL;
            } else if (!"".equals(message.getStringAttribute("conferenceId", ""))){
                return MESSAGE_TYPE_CONFERENCE_INVITE;
            } else if ("invite".equals(message.getStringAttribute("em_conference_op", ""))) {
                return MESSAGE_TYPE_LIVE_INVITE;
            } else if(message.getBooleanAttribute("jj_is_card", false)){
                return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CARD : MESSAGE_TYPE_SENT_CARD;
            } else if(message.getBooleanAttribute("jj_is_packet", false)){
                // A missing state defaults to STATE_INIT, so a packet without the attribute is
                // shown as unopened.
                int packetState = message.getIntAttribute("jj_packet_state", ChatRowPacketOpened.STATE_INIT);
                if(packetState == ChatRowPacketOpened.STATE_INIT){
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_PACKET : MESSAGE_TYPE_SENT_PACKET;
                }
                else{
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_PACKET_OPENED : MESSAGE_TYPE_SENT_PACKET_OPENED;
                }
            }
        }
        // 0 stands for no custom type.
        return 0;
    }

    @Override
    public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position) {
        // Mirrors the order in getCustomChatRowType. Voice and video calls share one presenter,
        // and a single packet presenter covers both opened and unopened states.
        if(message.getType() == EMMessage.Type.TXT){
            // voice call or video call
            if (message.getBooleanAttribute("is_voice_call", false) ||
                    message.getBooleanAttribute("is_video_call", false)) {
                return new EaseChatVoiceCallPresenter();
            } else if(message.getBooleanAttribute("message_recall", false)){
                return new EaseChatRecallPresenter();
            } else if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
                return new ChatRowConferenceInvitePresenter();
            }else if ("invite".equals(message.getStringAttribute("em_conference_op", ""))) {
                return new ChatRowLivePresenter();
            } else if(message.getBooleanAttribute("jj_is_card", false)){
                return new ChatCardPresenter();
            } else if(message.getBooleanAttribute("jj_is_packet", false)){
                return new ChatPacketPresenter(mFragment);
            }
        }
        return null;
    }
}
