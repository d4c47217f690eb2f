// Stand-in for the SmartRefreshLayout pull-to-refresh library: a FrameLayout around one content
// view (e.g. a RecyclerView). Pulling down past 64dp while the content is at its top starts a
// refresh: a "refreshing" bar shows and the OnRefreshListener is called; finishRefresh ends it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView mHeader;
    private final int mTouchSlop, mTrigger;
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing, mDragging;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (64 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setPadding(0, mTrigger / 4, 0, mTrigger / 4);
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** colors[0] is the bar's background, colors[1] its text colour. */
    public void setPrimaryColorsId(int... colorIds) {
        if (colorIds.length > 0) mHeader.setBackgroundColor(getResources().getColor(colorIds[0]));
        if (colorIds.length > 1) mHeader.setTextColor(getResources().getColor(colorIds[1]));
    }

    private void refresh() {
        if (mRefreshing) return;
        mRefreshing = true;
        if (mHeader.getParent() == null) addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mHeader.setVisibility(VISIBLE);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * The success flag is ignored and the bar hides at once. In SmartRefreshLayout, the header
     * first shows a finished or failed state for a moment and then closes.
     */
    public RefreshLayout finishRefresh(boolean success) {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != mHeader) return getChildAt(i);
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing) {
            View content = content();
            mDragging = ev.getY() - mDownY > mTouchSlop && (content == null || !content.canScrollVertically(-1));
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Nothing moves while the finger drags, and the refresh only starts on release. In
        // SmartRefreshLayout, the header and content are pulled down with the finger.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
        if (action == MotionEvent.ACTION_UP && ev.getY() - mDownY > mTrigger) refresh();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mDragging = false;
        return true;
    }
}
