package com.hl.wallet.utils;

import android.app.Activity;
import android.content.Context;

public class Utils {
    private static Context app;

    /** Keeps the application context for the utils that need one; called when the app starts. */
    public static void init(Context context) {
        app = context.getApplicationContext();
    }

    public static Context getApp() {
        return app;
    }

    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
