package com.hl.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image (the avatar of a user card).
 */
public class RoundImageView extends EaseImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
