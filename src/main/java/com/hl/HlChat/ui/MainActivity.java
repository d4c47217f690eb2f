/*
 * Builds the two tabs once in initView: both fragments are added to one container and the second
 * is hidden, and switching tabs hides one and shows the other. When no user is present, the screen
 * closes before anything is built. When the chat client has a session, it starts OnlineDeamon and
 * fetches the profiles of one-to-one chat partners by their decrypted login codes. Each fetched
 * profile is saved into DemoHelper's cache, and an update check runs whose install step finishes
 * in onActivityResult.
 */
package com.hl.HlChat.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.HlChat.parse.UserProfileManager;
import com.hl.HlChat.utils.AppUpdater;
import com.hl.HlChat.utils.OnlineDeamon;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.ui.fragment.HomeFragment;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the market and the "me" page as two tabs. Once logged in it starts the online heartbeat,
 * fetches the profiles of the users the stored chats are with and checks for a newer version.
 */
public class MainActivity extends BaseActivity {
    /**
     * Index 0 is the market and 1 is settings; this order must match tabViews, and showTab's 1 -
     * tab assumes there are exactly two tabs.
     */
    private final Fragment[] tabs = {new HomeFragment(), new SettingsFragment()};
    private View[] tabViews;
    /**
     * Package-visible so that SettingsFragment can start a manual check through it.
     */
    final AppUpdater updater = new AppUpdater(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        if (mUser == null) {
            finish();
            return;
        }
        // Both fragments are added once and only hidden or shown after that, so switching tabs
        // keeps their state.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, tabs[0]).add(R.id.fl_main, tabs[1]).hide(tabs[1]).commit();
        tabViews = new View[]{findViewById(R.id.tv_tab_market), findViewById(R.id.tv_tab_settings)};
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabViews[i].setOnClickListener(v -> showTab(tab));
        }
        tabViews[0].setSelected(true);
        if (DemoHelper.getInstance().isLoggedIn()) {
            OnlineDeamon.getInstance().init();
            syncContacts();
            updater.checkUpdate();
        }
    }

    /** Back from the setting that allows installing packages (AppUpdater's request 9000): install the downloaded APK. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user did not allow package installs, nothing is installed.
        if (requestCode == 9000 && getPackageManager().canRequestPackageInstalls()) updater.intallApp();
    }

    private void showTab(int tab) {
        for (int i = 0; i < tabs.length; i++) tabViews[i].setSelected(i == tab);
        // Example: tab 1 hides tabs[0] and shows tabs[1].
        getSupportFragmentManager().beginTransaction().hide(tabs[1 - tab]).show(tabs[tab]).commit();
    }

    private void syncContacts() {
        List<String> loginCodes = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.Chat)
                loginCodes.add(DesUtils.decrypt(conversation.conversationId()));
        }
        // With no one-to-one chats, no request is sent and no sync listener is told.
        if (loginCodes.isEmpty()) return;
        final UserProfileManager manager = DemoHelper.getInstance().getUserProfileManager();
        manager.asyncFetchContactInfosFromServer(loginCodes, new EMValueCallBack<List<EaseUser>>() {
            @Override
            public void onSuccess(List<EaseUser> users) {
                // saveUser notifies DemoHelper's listeners once per user; the profile manager's
                // listeners are then told once for the whole batch.
                for (EaseUser user : users) DemoHelper.getInstance().saveUser(user);
                manager.notifyContactInfosSyncListener(true);
            }

            @Override
            public void onError(int error, String errorMsg) {
                manager.notifyContactInfosSyncListener(false);
            }
        });
    }
}
