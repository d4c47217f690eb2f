package com.hl.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view a big image is shown in.
 */
public class EasePhotoView extends ImageView {
    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
