/*
 * Keeps one process-wide helper that starts the chat client and gives the UI library its user
 * lookups. It also keeps an in-memory map of users by chat id. getUserInfo reads the map and fills
 * it lazily, saveUser writes to it and then tells each registered sync listener, and logout
 * empties it along with the profile manager. init must run before goConference, which starts
 * activities from the stored application context. Until init has set the handler, saveUser
 * notifies listeners on the calling thread instead of the main thread.
 */
package com.hl.HlChat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hl.HlChat.conference.ConferenceActivity;
import com.hl.HlChat.parse.UserProfileManager;
import com.hl.easeui.EaseUI;
import com.hl.easeui.domain.EaseUser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide helper: chat session state, the current user's profile manager, and a cache of the
 * users seen in chat (keyed by chat id) whose listeners hear when it changes.
 */
public class DemoHelper {

    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }

    /**
     * Created lazily by getInstance; because getInstance is synchronized, two threads calling it
     * first still get the same object.
     */
    private static DemoHelper instance;

    private Context appContext;
    private Handler handler;
    private UserProfileManager userProManager;
    /**
     * Each read or write locks this map itself, so getUserInfo, saveUser and logout do not
     * interleave on it.
     */
    private final Map<String, EaseUser> allUsers = new HashMap<>();
    /**
     * saveUser copies this list before notifying, so a listener added or removed during a callback
     * does not change that round of notifications.
     */
    private final List<DataSyncListener> syncAllUserListeners = new ArrayList<>();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the helper holds no activity;
        // that is why goConference needs FLAG_ACTIVITY_NEW_TASK.
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext);
        // The main looper makes saveUser's listener notifications run on the UI thread.
        initHandler(Looper.getMainLooper());
        // The UI library asks this provider for users: other users come from getUserInfo, and the
        // logged-in user comes from the profile manager.
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            public EaseUser getUser(String username) { return getUserInfo(username); }
            public EaseUser getCurrUser() { return getUserProfileManager().getCurrentUserInfo(); }
        });
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /** Logs out of chat, forgets the stored user and session, and reports to callback if given. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The chat client logs out first, then the stored profile and the cache are cleared, so
        // the next login starts with an empty user map. The callback is told success at once and
        // is not given the chat logout's outcome.
        EMClient.getInstance().logout(unbindDeviceToken);
        getUserProfileManager().reset();
        synchronized (allUsers) {
            allUsers.clear();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    /** Never null: the current user, a cached user, or a new bare user with that chat id. */
    public EaseUser getUserInfo(String username) {
        // The logged-in user is always answered from the profile manager, so it is never put in
        // allUsers.
        if (username != null && username.equals(EMClient.getInstance().getCurrentUser())) {
            return getUserProfileManager().getCurrentUserInfo();
        }
        synchronized (allUsers) {
            // Example: the first call with "a" finds nothing, so it stores a bare EaseUser("a"); a
            // second call with "a" returns that same object.
            EaseUser user = allUsers.get(username);
            if (user == null) {
                user = new EaseUser(username);
                allUsers.put(username, user);
            }
            return user;
        }
    }

    public void saveUser(EaseUser user) {
        // Users that are null or have an empty name are dropped, and no listener is told.
        if (user == null || TextUtils.isEmpty(user.getUsername())) return;
        synchronized (allUsers) {
            allUsers.put(user.getUsername(), user);
        }
        // The snapshot is taken now, so only listeners registered at save time hear about this
        // save.
        final List<DataSyncListener> listeners = new ArrayList<>(syncAllUserListeners);
        Runnable notify = () -> {
            for (DataSyncListener listener : listeners) {
                listener.onSyncComplete(true);
            }
        };
        // The handler exists only after init; without it the listeners run at once on this thread.
        if (handler != null) handler.post(notify); else notify.run();
    }

    public void addSyncAllUserListener(DataSyncListener listener) {
        // Null listeners and listeners already in the list (compared by equals) are ignored, so
        // each listener hears a save once.
        if (listener != null && !syncAllUserListeners.contains(listener)) {
            syncAllUserListeners.add(listener);
        }
    }

    public void removeSyncAllUserListener(DataSyncListener listener) {
        syncAllUserListeners.remove(listener);
    }

    /** Opens the conference screen with extras confId, password and extension. */
    public void goConference(String confId, String password, String extension) {
        Intent intent = new Intent(appContext, ConferenceActivity.class);
        intent.putExtra("confId", confId);
        intent.putExtra("password", password);
        intent.putExtra("extension", extension);
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }
}
