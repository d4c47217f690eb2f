/*
 * Builds an alert and returns it already showing.
 */
package com.hl.wallet.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog {

    /** An alert with OK (runs onOk) and cancel. */
    public static AlertDialog showAlert(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        // Cancel has no listener, so it only dismisses the dialog. The OK button runs onOk before
        // the dialog closes.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }
}
