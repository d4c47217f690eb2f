/*
 * Shows a bottom sheet that slides up and lets the user take a photo or pick images, starting the
 * PictureSelector camera or gallery with request code PictureConfig.CHOOSE_REQUEST. Both
 * constructors store the host and the single-or-multiple flag, then wire the three buttons.
 * onClick closes the sheet first, then starts the picker from the fragment when one was given, or
 * from the activity otherwise, so the result arrives in that host's onActivityResult.
 */
package com.hl.wallet.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.BaseActivity;
import com.hl.wallet.base.BaseFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import razerdp.basepopup.BasePopupWindow;

public class BlurSlideFromBottomPopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * When true the gallery runs in single-selection mode, otherwise in multiple mode; the camera
     * path ignores it.
     */
    private boolean mIsSingle;
    private Activity mContext;
    /**
     * Set only by the fragment constructor; whether it is null decides if pickers are launched
     * from the fragment or from mContext.
     */
    private BaseFragment fragment;
    /**
     * Assigned in onCreatePopupView and read by the dismiss, animation and bindEvent lookups, so
     * those need inflation to have happened first.
     */
    private View popupView;


    public BlurSlideFromBottomPopup(BaseFragment fragment, boolean isSingle) {
        super(fragment.getContext());
        this.fragment = fragment;
        mContext = fragment.getContext();
        mIsSingle = isSingle;
        bindEvent();
    }

    public BlurSlideFromBottomPopup(BaseActivity context, boolean isSingle) {
        super(context);
        mContext = context;
        mIsSingle = isSingle;
        bindEvent();
    }

    @Override
    protected Animation initShowAnimation() {
        // Moves the sheet from an offset of 1 to 0 over 300 ms; the exit animation runs the same
        // path in reverse.
        return getTranslateVerticalAnimation(1, 0, 300);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0, 1, 300);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_blur_slide_from_bottom, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    /**
     * Listeners are attached only if popupView is already set when a constructor reaches this
     * call; if it is still null the camera, photo and cancel buttons get no listener here.
     */
    private void bindEvent() {
        if (popupView != null) {
            popupView.findViewById(R.id.tv_camera).setOnClickListener(this);
            popupView.findViewById(R.id.tv_photo).setOnClickListener(this);
            popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the switch, so any clicked view closes the sheet before a
        // picker starts.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_camera://拍照
                // With no fragment the picker is bound to the activity, so the image is delivered
                // to the activity's onActivityResult under CHOOSE_REQUEST rather than to a
                // fragment.
                if (fragment == null) {
                    PictureSelector.create(mContext)
                            .openCamera(PictureMimeType.ofImage())// 全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                } else {
                    PictureSelector.create(fragment)
                            .openCamera(PictureMimeType.ofImage())// 全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                }

                break;
            case R.id.tv_photo://相册选取
                if (fragment == null) {
                    PictureSelector.create(mContext)
                            .openGallery(PictureMimeType.ofImage())// 全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .selectionMode(mIsSingle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                } else {
                    PictureSelector.create(fragment)
                            .openGallery(PictureMimeType.ofImage())// 全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .selectionMode(mIsSingle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
