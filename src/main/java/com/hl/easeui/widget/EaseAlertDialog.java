package com.hl.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A question with OK (and, if asked for, Cancel); the answer goes to the user of the dialog
 * together with the bundle it was given.
 */
public class EaseAlertDialog extends AlertDialog {
    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    public EaseAlertDialog(Context context, String title, String msg, final Bundle bundle, final AlertDialogUser user, boolean showCancel) {
        super(context);
        if (title != null) setTitle(title);
        setMessage(msg);
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            if (user != null) user.onResult(which == BUTTON_POSITIVE, bundle);
        };
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), answer);
        if (showCancel) setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), answer);
    }
}
