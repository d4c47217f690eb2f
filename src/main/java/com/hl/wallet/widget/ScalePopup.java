/*
 * Shows one image, loaded by Glide from a URL, in a popup. The popup grows from half size to full
 * over 200 ms around its centre, and closes when the popup view is tapped.
 */
package com.hl.wallet.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hl.HlChat.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 全屏查看图片，点击关闭
 */
public class ScalePopup extends BasePopupWindow {
    private View popupView;

    public ScalePopup(Activity context, String imageUrl) {
        super(context);
        // Reads popupView right after super(context), so it depends on onCreatePopupView having
        // already filled that field.
        ImageView iv = popupView.findViewById(R.id.iv_scale);
        Glide.with(context).load(imageUrl).into(iv);
    }

    @Override
    protected Animation initShowAnimation() {
        // A pivot at 0.5 of the view's own width and height makes it scale from its centre.
        Animation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        return animation;
    }

    @Override
    public View getClickToDismissView() {
        return popupView;
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_scale, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }
}
