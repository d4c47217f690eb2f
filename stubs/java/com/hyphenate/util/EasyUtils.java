package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

// Stand-in for the Hyphenate chat SDK (no network): app state helpers.
public class EasyUtils {
    /** Class name of the activity on top of the app's task, or null when unknown. */
    public static String getTopActivityName(Context context) {
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null ? null
                : tasks.get(0).topActivity.getClassName();
    }
}
