// Stand-in for the BasePopup library (razerdp): a full-screen android.widget.PopupWindow whose
// view comes from onCreatePopupView(). The constructor calls the subclass hooks (popup view,
// animated view, click-to-dismiss view, show/exit animations); show plays the show animation on
// the animated view, dismiss plays the exit animation and then closes the window.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final PopupWindow mPopupWindow;
    private final Animation mShowAnimation, mExitAnimation;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dismissView = getClickToDismissView();
        if (dismissView != null) dismissView.setOnClickListener(v -> dismiss());
        mShowAnimation = initShowAnimation();
        mExitAnimation = initExitAnimation();
    }

    protected abstract Animation initShowAnimation();

    protected Animation initExitAnimation() {
        return null;
    }

    public abstract View getClickToDismissView();

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public Context getContext() {
        return mContext;
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public View findViewById(int id) {
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    /** A vertical slide by fractions of the parent's height, e.g. (1, 0, 300) comes up from below. */
    protected Animation getTranslateVerticalAnimation(float start, float end, int durationMillis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, start, Animation.RELATIVE_TO_PARENT, end);
        animation.setDuration(durationMillis);
        return animation;
    }

    /** Shows the popup over the whole activity window. */
    public void showPopupWindow() {
        View root = mContext instanceof Activity ? ((Activity) mContext).getWindow().getDecorView() : null;
        if (root == null || isShowing()) return;
        mPopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        startShowAnimation();
    }

    /** Shows the popup below the anchor. */
    public void showPopupWindow(View anchor) {
        if (isShowing()) return;
        mPopupWindow.showAsDropDown(anchor);
        startShowAnimation();
    }

    private void startShowAnimation() {
        mDismissing = false;
        if (mAnimaView != null && mShowAnimation != null) mAnimaView.startAnimation(mShowAnimation);
    }

    private boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (!isShowing() || mDismissing) return;
        if (mAnimaView == null || mExitAnimation == null) {
            mPopupWindow.dismiss();
            return;
        }
        mDismissing = true;
        mAnimaView.startAnimation(mExitAnimation);
        mAnimaView.postDelayed(() -> {
            mDismissing = false;
            mPopupWindow.dismiss();
        }, mExitAnimation.getDuration());
    }
}
