/*
 * Status bar helpers that return early on older systems. immersive needs Lollipop, for
 * setStatusBarColor. setColorBar needs M, for the light status bar flag.
 */
package com.hl.wallet.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /** Lays the activity under a transparent status bar and pads topView by the bar's height. */
    public static void immersive(Activity activity, View topView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The content now runs under the status bar, which is why topView gets extra top padding
        // below.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The height comes from the system dimen status_bar_height. If it is not found, the id is
        // 0 and the padding is left as it is.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (topView != null && id > 0) {
            // Adds to the existing top padding, so each call pads topView by one more bar height.
            topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + activity.getResources().getDimensionPixelSize(id),
                    topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }

    /** Colours the status bar; darkIcons asks for dark status bar icons on a light colour. */
    public static void setColorBar(Activity activity, int color, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Reads the current flags so that only the light status bar bit is turned on or off; the
        // other flags are kept.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
