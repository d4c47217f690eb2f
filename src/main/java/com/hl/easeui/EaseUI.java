package com.hl.easeui;

import com.hl.easeui.domain.EaseAvatarOptions;
import com.hl.easeui.domain.EaseUser;

/**
 * The chat UI kit's settings: where it gets users' profiles from, and how avatars are drawn.
 */
public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private EaseUserProfileProvider userProvider;

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);

        EaseUser getCurrUser();
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /** Null: avatars keep the shape of their views. */
    public EaseAvatarOptions getAvatarOptions() {
        return null;
    }
}
