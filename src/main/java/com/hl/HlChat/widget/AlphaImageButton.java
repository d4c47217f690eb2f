/*
 * Image button that shows touch and enabled state through its own alpha instead of a background:
 * pressed and enabled gives pressAlpha, disabled gives disableAlpha, otherwise normAlpha.
 */
package com.hl.HlChat.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * 点击 减低透明度
 */

public class AlphaImageButton extends AppCompatImageButton {
    /**
     * These alpha values are read on each setPressed or setEnabled call, so a change shows at the
     * next state change.
     */
    public float pressAlpha = 0.5f;
    public float normAlpha = 1f;
    public float disableAlpha = 0.5f;

    public AlphaImageButton(Context context) {
        this(context, null);
    }

    public AlphaImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A transparent background plus clickable means presses reach setPressed and only the
        // alpha gives feedback.
        setBackgroundResource(android.R.color.transparent);
        setClickable(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed && isEnabled()) {
            setAlpha(pressAlpha);
        } else {
            setAlpha(isEnabled() ? normAlpha : disableAlpha);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(normAlpha);
        } else {
            setAlpha(disableAlpha);
        }
    }
}
