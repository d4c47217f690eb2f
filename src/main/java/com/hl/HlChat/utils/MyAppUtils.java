/*
 * Reads the installed app's version name from the package manager, using the application context
 * from Utils.
 */
package com.hl.HlChat.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.hl.wallet.utils.Utils;

public class MyAppUtils {
    /** The versionName of the installed app, "" when unknown. */
    public static String getAppVersionName() {
        Context app = Utils.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package fails, callers get an empty string instead of
            // an exception.
            return "";
        }
    }
}
