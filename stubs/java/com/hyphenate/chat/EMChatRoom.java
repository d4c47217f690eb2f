package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK (no network): a chat room (the session knows none, see EMChatRoomManager).
public abstract class EMChatRoom {
    public abstract String getName();
}
