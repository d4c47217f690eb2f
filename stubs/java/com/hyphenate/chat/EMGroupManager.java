package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the Hyphenate chat SDK (no network): keeps the session's groups in memory.
public class EMGroupManager {
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();

    synchronized void clear() { groups.clear(); }

    /** Everything is kept in memory, so all groups are loaded already. */
    public void loadAllGroups() {
    }

    /** Adds (or renames) a group of the current session. */
    public synchronized EMGroup addGroup(String groupId, String groupName) {
        EMGroup g = new EMGroup(groupId, groupName);
        groups.put(groupId, g);
        return g;
    }

    public synchronized EMGroup getGroup(String groupId) { return groups.get(groupId); }

    public synchronized List<EMGroup> getAllGroups() { return new ArrayList<>(groups.values()); }
}
