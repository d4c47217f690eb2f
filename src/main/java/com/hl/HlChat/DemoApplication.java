/*
 * Sets up the app when the process starts: the shared utilities first, then the preferences, then
 * the chat helper.
 */
package com.hl.HlChat;

import android.app.Application;

import com.hl.HlChat.utils.PreferenceManager;
import com.hl.wallet.utils.Utils;

public class DemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        PreferenceManager.init(this);
        DemoHelper.getInstance().init(this);
    }
}
