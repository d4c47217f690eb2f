package com.hl.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * This class provides access to API v16 and above functions that may or may not exist before
 */
@TargetApi(16)
class SDK16 {
    /**
     * Runs r on the next animation frame; needs API 16 or later.
     */
    public static void postOnAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }
}
