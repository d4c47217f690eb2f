package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Hyphenate chat SDK (no network): a conversation keeping its messages in memory, oldest first.
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    public enum EMSearchDirection { UP, DOWN }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() { return id; }

    public EMConversationType getType() { return type; }

    public synchronized List<EMMessage> getAllMessages() { return new ArrayList<>(messages); }

    public synchronized int getAllMsgCount() { return messages.size(); }

    public synchronized EMMessage getMessage(String msgId) {
        int i = indexOf(msgId);
        return i < 0 ? null : messages.get(i);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) if (messages.get(i).getMsgId().equals(msgId)) return i;
        return -1;
    }

    /** Adds the message in time order, or replaces the kept message with the same id. */
    synchronized void saveMessage(EMMessage message) {
        if (updateMessage(message)) return;
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) i--;
        messages.add(i, message);
    }

    public synchronized boolean updateMessage(EMMessage message) {
        int i = indexOf(message.getMsgId());
        if (i >= 0) messages.set(i, message);
        return i >= 0;
    }

    /** The pageSize messages before startMsgId (the newest ones when it is null), oldest first. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = startMsgId == null ? messages.size() : indexOf(startMsgId);
        if (end < 0) return new ArrayList<>();
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    /** Text messages containing keywords, after (DOWN) or before (UP; timeStamp <= 0: newest) timeStamp, oldest first. */
    public synchronized List<EMMessage> searchMsgFromDB(String keywords, long timeStamp, int maxCount, String from, EMSearchDirection direction) {
        boolean down = direction == EMSearchDirection.DOWN;
        List<EMMessage> hits = new ArrayList<>();
        for (EMMessage m : messages) {
            boolean inTime = down ? m.getMsgTime() > timeStamp : timeStamp <= 0 || m.getMsgTime() < timeStamp;
            if (inTime && (from == null || from.equals(m.getFrom())) && m.getBody() instanceof EMTextMessageBody
                    && String.valueOf(((EMTextMessageBody) m.getBody()).getMessage()).contains(keywords == null ? "" : keywords)) hits.add(m);
        }
        int n = Math.min(maxCount, hits.size());
        return new ArrayList<>(down ? hits.subList(0, n) : hits.subList(hits.size() - n, hits.size()));
    }
}
