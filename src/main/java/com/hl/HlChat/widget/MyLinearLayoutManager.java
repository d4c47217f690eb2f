/*
 * A LinearLayoutManager subclass whose only member is the context constructor.
 */
package com.hl.HlChat.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {
    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
