package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK (no network): a group (id and name).
public class EMGroup {
    private final String groupId, groupName;

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }
}
