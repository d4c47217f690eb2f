package com.hl.HlChat.bean;

import com.hyphenate.chat.EMMessage;

/**
 * A collected message: its row id in the collect table and the message.
 */
public class JJMessage {
    private final long collectId;
    private final EMMessage message;

    public JJMessage(long collectId, EMMessage message) {
        this.collectId = collectId;
        this.message = message;
    }

    public long getCollectId() {
        return collectId;
    }

    public EMMessage getMessage() {
        return message;
    }
}
