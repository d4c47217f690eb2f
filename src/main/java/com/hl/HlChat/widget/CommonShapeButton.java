package com.hl.HlChat.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** Button of the account screens (its shape comes from the layout's background). */
public class CommonShapeButton extends AppCompatButton {
    public CommonShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
