package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK (no network): voice body (length in seconds).
public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(String localPath, int length) {
        super(localPath);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
