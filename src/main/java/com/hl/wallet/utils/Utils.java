package com.hl.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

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
        return activity == null || activity.isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
