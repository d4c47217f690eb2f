package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for the Hyphenate chat SDK (no network): keeps the session's conversations in memory;
// "sending" stores the message and reports success, downloads succeed only for files already on this device.
public class EMChatManager {
    static final int ERROR_NOT_LOGGED_IN = 201, ERROR_NO_RECEIVER = 202, ERROR_FILE_NOT_FOUND = 401;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    synchronized void clear() { conversations.clear(); }

    /** Everything is kept in memory, so all conversations are loaded already. */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, null, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation c = conversations.get(id);
        if (c == null && createIfNotExists && id != null) {
            c = new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type);
            conversations.put(id, c);
        }
        return c;
    }

    /**
     * The deleteMessages flag is ignored here, since messages live only inside the conversation
     * object, so removing it drops them either way.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : conversations.values()) {
            EMMessage m = c.getMessage(msgId);
            if (m != null) return m;
        }
        return null;
    }

    public void saveMessage(EMMessage message) {
        EMConversation.EMConversationType type = EMConversation.EMConversationType.valueOf(message.getChatType().name());
        EMConversation c = getConversation(message.conversationId(), type, true);
        if (c != null) c.saveMessage(message);
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation c = getConversation(message.conversationId());
        return c != null && c.updateMessage(message);
    }

    /** Stores the message as sent (a CMD message is a signal and is not stored), then reports to its status callback. */
    public void sendMessage(EMMessage message) {
        EMCallBack cb = message.getMessageStatusCallback();
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || message.getTo() == null) {
            if (cb != null) cb.onError(user == null ? ERROR_NOT_LOGGED_IN : ERROR_NO_RECEIVER, user == null ? "not logged in" : "no receiver");
            return;
        }
        message.setFrom(user);
        message.setDirection(EMMessage.Direct.SEND);
        if (message.getType() != EMMessage.Type.CMD) saveMessage(message);
        if (cb != null) cb.onSuccess();
    }

    public void downloadAttachment(EMMessage message) {
        EMMessageBody body = message.getBody();
        download(message, body instanceof EMFileMessageBody ? ((EMFileMessageBody) body).getLocalUrl() : null);
    }

    public void downloadThumbnail(EMMessage message) {
        EMMessageBody body = message.getBody();
        download(message, body instanceof EMVideoMessageBody ? ((EMVideoMessageBody) body).getLocalThumb()
                : body instanceof EMImageMessageBody ? ((EMImageMessageBody) body).thumbnailLocalPath() : null);
    }

    /**
     * Nothing is fetched and onProgress is never called, where the SDK downloads from its server;
     * success only means a file already exists at the path, and without a status callback the call
     * does nothing.
     */
    private void download(EMMessage message, String path) {
        EMCallBack cb = message.getMessageStatusCallback();
        if (cb == null) return;
        if (EMFileMessageBody.statusOf(path) == EMFileMessageBody.EMDownloadStatus.SUCCESS) cb.onSuccess();
        else cb.onError(ERROR_FILE_NOT_FOUND, "file not on this device: " + path);
    }
}
