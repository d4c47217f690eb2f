package com.hl.wallet.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getText(resId));
    }

    /** May be called from any thread: the toast is shown on the main thread. */
    public static void showShortSafe(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> showShort(text));
    }
}
