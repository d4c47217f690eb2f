package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK (no network): the app joins no chat room, so the session knows none.
public class EMChatRoomManager {
    public EMChatRoom getChatRoom(String roomId) { return null; }
}
