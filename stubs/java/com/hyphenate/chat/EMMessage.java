package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.adapter.message.EMAMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// Stand-in for the Hyphenate chat SDK (no network): a message with its header, bodies (held by emaObject) and attributes.
public class EMMessage extends EMBase<EMAMessage> implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private static long lastTime;
    private final Type type;
    private Direct direct;
    private ChatType chatType = ChatType.Chat;
    private String msgId = UUID.randomUUID().toString(), from, to;
    private long msgTime = nextTime();
    private final Map<String, Object> attributes = new HashMap<>();
    private EMCallBack callback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        emaObject = new EMAMessage();
        if (direct == Direct.SEND) from = EMClient.getInstance().getCurrentUser();
    }

    // strictly increasing, so that time cursors (searchMsgFromDB) never skip or repeat a message
    private static synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    private static EMMessage create(Type type, EMMessageBody body, String to) {
        EMMessage m = createSendMessage(type);
        m.addBody(body);
        m.setTo(to);
        return m;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return create(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return create(Type.LOCATION, new EMLocationMessageBody(address, latitude, longitude), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int length, String to) {
        return create(Type.VOICE, new EMVoiceMessageBody(filePath, length), to);
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int duration, String to) {
        return create(Type.VIDEO, new EMVideoMessageBody(videoPath, thumbPath, duration), to);
    }

    public static EMMessage createFileSendMessage(String filePath, String to) {
        return create(Type.FILE, new EMFileMessageBody(filePath), to);
    }

    /**
     * sendOriginalImage is ignored and the body keeps the given file as is, whereas the SDK
     * compresses the image unless it is true.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return create(Type.IMAGE, new EMImageMessageBody(filePath), to);
    }

    public Type getType() { return type; }

    public Direct direct() { return direct; }

    public void setDirection(Direct direct) { this.direct = direct; }

    public ChatType getChatType() { return chatType; }

    public void setChatType(ChatType chatType) { this.chatType = chatType; }

    public String getMsgId() { return msgId; }

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }

    public void setTo(String to) { this.to = to; }

    public long getMsgTime() { return msgTime; }

    /** The conversation this message belongs to: the peer of a one-to-one chat, else the group or room id. */
    public String conversationId() {
        return direct == Direct.RECEIVE && chatType == ChatType.Chat ? from : to;
    }

    public EMMessageBody getBody() {
        List<EMMessageBody> bodies = emaObject.bodies();
        return bodies.isEmpty() ? null : bodies.get(0);
    }

    public void addBody(EMMessageBody body) {
        emaObject.addBody(body);
    }

    public void setMessageStatusCallback(EMCallBack callback) { this.callback = callback; }

    EMCallBack getMessageStatusCallback() { return callback; }

    private synchronized void put(String key, Object value) { attributes.put(key, value); }

    private synchronized Object get(String key) { return attributes.get(key); }

    public void setAttribute(String key, int value) { put(key, value); }

    public void setAttribute(String key, boolean value) { put(key, value); }

    public void setAttribute(String key, long value) { put(key, value); }

    public void setAttribute(String key, String value) { put(key, value); }

    public void setAttribute(String key, JSONObject value) { put(key, value); }

    public void setAttribute(String key, JSONArray value) { put(key, value); }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : v instanceof String ? Boolean.parseBoolean((String) v) : defaultValue;
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object v = get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v instanceof String ? Integer.parseInt((String) v) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = get(key);
        return v != null ? v.toString() : defaultValue;
    }

    public synchronized Map<String, Object> ext() {
        return new HashMap<>(attributes);
    }

    // Parcelled by id: the reader gets the message the chat manager keeps, else a copy of the header.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type.name());
        dest.writeString(direct.name());
        dest.writeString(chatType.name());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            String id = in.readString();
            EMMessage m = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()));
            m.msgId = id;
            m.chatType = ChatType.valueOf(in.readString());
            m.from = in.readString();
            m.to = in.readString();
            m.msgTime = in.readLong();
            EMMessage kept = EMClient.getInstance().chatManager().getMessage(id);
            return kept != null ? kept : m;
        }

        @Override
        public EMMessage[] newArray(int size) { return new EMMessage[size]; }
    };
}
