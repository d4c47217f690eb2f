/*
 * A process-wide singleton over the private "saveInfo" preferences that stores the current user as
 * one JSON string. init must run before getInstance, which throws otherwise. The nick and avatar
 * setters each read the stored user, change one field and write the whole JSON back.
 */
package com.hl.HlChat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.hl.easeui.domain.EaseUser;

/**
 * Keeps the logged-in user (with login name, password and session) in SharedPreferences as JSON.
 * init(Context) runs when the app starts.
 */
public class PreferenceManager {
    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String KEY_CURRENT_USER = "current_user";

    private static PreferenceManager instance;
    private final SharedPreferences prefs;

    private PreferenceManager(Context context) {
        prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity alive.
            instance = new PreferenceManager(context.getApplicationContext());
        }
    }

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PreferenceManager.init(Context) was not called");
        }
        return instance;
    }

    /** The stored user, or null when nobody is logged in. */
    public EaseUser getCurrentUser() {
        String json = prefs.getString(KEY_CURRENT_USER, null);
        // Every call parses the JSON anew, so the returned object is a fresh copy, and changing it
        // stores nothing until setCurrentUser.
        return json == null ? null : JSON.parseObject(json, EaseUser.class);
    }

    public void setCurrentUser(EaseUser user) {
        // apply writes asynchronously, but the in-memory value is updated at once, so a following
        // getCurrentUser already sees it.
        prefs.edit().putString(KEY_CURRENT_USER, JSON.toJSONString(user)).apply();
    }

    public void removeCurrentUserInfo() {
        prefs.edit().remove(KEY_CURRENT_USER).apply();
    }

    public void setCurrentUserNick(String nick) {
        EaseUser user = getCurrentUser();
        // Without a stored user, nothing is created or written.
        if (user != null) {
            user.setNickname(nick);
            setCurrentUser(user);
        }
    }

    public void setCurrentUserAvatar(String avatar) {
        EaseUser user = getCurrentUser();
        if (user != null) {
            user.setAvatar(avatar);
            setCurrentUser(user);
        }
    }
}
