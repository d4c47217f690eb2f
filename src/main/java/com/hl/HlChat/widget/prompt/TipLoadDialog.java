/*
 * A borderless dialog showing a message with either a spinner or an icon. setMsgAndType picks the
 * views and records the type. show() uses that type to decide whether to post a delayed dismiss on
 * the main looper after tipTime milliseconds. Dismissing, by the timer or otherwise, cancels any
 * pending timer and then calls the optional listener.
 */
package com.hl.HlChat.widget.prompt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hl.HlChat.R;

/**
 * A small tip dialog: loading (type 1) stays until dismissed; success (2), fail (3) and
 * info (4) close by themselves after the tip time.
 */
public class TipLoadDialog extends Dialog {
    public static final int ICON_TYPE_LOADING = 1;
    public static final int ICON_TYPE_SUCCESS = 2;
    public static final int ICON_TYPE_FAIL = 3;

    public interface DismissListener {
        void onDismiss();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable, so removeCallbacks can cancel exactly the pending auto-close.
     */
    private final Runnable autoDismiss = this::dismiss;
    private final ProgressBar pbLoading;
    private final ImageView ivIcon;
    private final TextView tvMsg;
    private int type = ICON_TYPE_LOADING;
    private int tipTime = 2000;
    private DismissListener dismissListener;

    public TipLoadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip_load);
        if (getWindow() != null) {
            // The transparent window background lets only the layout's own shape show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        pbLoading = findViewById(R.id.pb_tip_loading);
        ivIcon = findViewById(R.id.iv_tip_icon);
        tvMsg = findViewById(R.id.tv_tip_msg);
        setOnDismissListener(dialog -> {
            // Cancels a pending auto-close so it cannot close the dialog after it has been shown
            // again.
            handler.removeCallbacks(autoDismiss);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public TipLoadDialog setMsgAndType(String msg, int type) {
        this.type = type;
        tvMsg.setText(msg);
        pbLoading.setVisibility(type == ICON_TYPE_LOADING ? View.VISIBLE : View.GONE);
        ivIcon.setVisibility(type == ICON_TYPE_LOADING ? View.GONE : View.VISIBLE);
        // Any type other than 1, 2 or 3, such as info (4), gets the info icon.
        ivIcon.setImageResource(type == ICON_TYPE_SUCCESS ? android.R.drawable.checkbox_on_background
                : type == ICON_TYPE_FAIL ? android.R.drawable.ic_delete : android.R.drawable.ic_dialog_info);
        return this;
    }

    public TipLoadDialog setTipTime(int tipTime) {
        this.tipTime = tipTime;
        return this;
    }

    public TipLoadDialog setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Reshowing restarts the countdown instead of keeping an older one. The type is read here,
        // so changing it after show() does not reschedule. Example: setMsgAndType(msg, 2).show()
        // closes after 2000 ms.
        handler.removeCallbacks(autoDismiss);
        if (type != ICON_TYPE_LOADING) {
            handler.postDelayed(autoDismiss, tipTime);
        }
    }
}
