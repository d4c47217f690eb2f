package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK (no network): a chat room (id and name).
public class EMChatRoom {
    private final String id, name;

    EMChatRoom(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }

    public String getName() { return name; }
}
