package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

// Stand-in for the Hyphenate chat SDK (no network): the session. Login accepts any non-empty user (the app's own
// server checks passwords); the current user is kept in the context's preferences, messages and groups in memory.
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private volatile Context context;
    private volatile String currentUser;

    public static EMClient getInstance() { return INSTANCE; }

    /** Start of the app process: the session is read back from the preferences, memory starts empty. */
    public synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app == context) return;
        context = app;
        clearData();
        currentUser = prefs().getString("user", null);
    }

    public Context getContext() { return context; }

    public void login(String user, String password, EMCallBack callBack) {
        if (TextUtils.isEmpty(user)) {
            if (callBack != null) callBack.onError(101, "user name is empty");
            return;
        }
        synchronized (this) {
            if (!user.equals(currentUser)) clearData();
            setUser(user);
        }
        if (callBack != null) callBack.onSuccess();
    }

    public synchronized void logout(boolean unbindToken) {
        setUser(null);
        clearData();
    }

    public boolean isLoggedInBefore() { return currentUser != null; }

    public String getCurrentUser() { return currentUser; }

    public EMChatManager chatManager() { return chatManager; }

    public EMGroupManager groupManager() { return groupManager; }

    public EMChatRoomManager chatroomManager() { return chatroomManager; }

    private void setUser(String user) {
        currentUser = user;
        if (context != null) prefs().edit().putString("user", user).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("hyphenate_standin", Context.MODE_PRIVATE);
    }

    private void clearData() {
        chatManager.clear();
        groupManager.clear();
    }
}
