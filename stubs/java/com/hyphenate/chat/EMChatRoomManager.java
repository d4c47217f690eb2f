package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Hyphenate chat SDK (no network): keeps the chat rooms the session knows.
public class EMChatRoomManager {
    private final Map<String, EMChatRoom> rooms = new HashMap<>();

    synchronized void clear() { rooms.clear(); }

    public synchronized EMChatRoom addChatRoom(String roomId, String name) {
        EMChatRoom r = new EMChatRoom(roomId, name);
        rooms.put(roomId, r);
        return r;
    }

    public synchronized EMChatRoom getChatRoom(String roomId) { return rooms.get(roomId); }
}
