/*
 * Abstract chat list view that inflates a layout chosen by a subclass into itself and keeps
 * handles to that layout's SwipeRefreshLayout and ListView. Subclasses set messageAdapter. Until
 * they do, each public call that would reach the adapter (listener, refresh, data change) does
 * nothing. The ItemStyle object is changed in place, never replaced, so whoever holds it sees the
 * new nick setting on the next redraw.
 */
package com.hl.easeui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hl.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

/**
 * A list of chat messages in a pull-to-refresh layout. Subclasses give the layout, which holds a
 * SwipeRefreshLayout chat_swipe_layout around the ListView list, and set the adapter.
 */
public abstract class EaseChatMessageList extends RelativeLayout {
    protected Context context;
    protected ListView listView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected EaseMessageAdapter messageAdapter;
    /**
     * Created with the field so setShowUserNick never meets a null style; the same instance lives
     * as long as the view.
     */
    protected ItemStyle itemStyle = new ItemStyle();

    /**
     * Callbacks from the rows. A false result from onBubbleClick lets the row's presenter handle
     * the click.
     */
    public interface MessageListItemClickListener {
        boolean onResendClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        /** True: handled here, the row does nothing more. */
        boolean onBubbleClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        void onMessageInProgress(EMMessage message);
    }

    /** How rows are drawn. */
    public static class ItemStyle {
        public boolean showUserNick;
    }

    public EaseChatMessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseChatMessageList(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs in every constructor, inside this class's constructor, before any subclass field
     * initialisers run. getLayoutId must therefore not rely on subclass instance fields.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        // The layout must contain the ids chat_swipe_layout and list. If it does not, findViewById
        // gives null and the getters return null.
        swipeRefreshLayout = findViewById(R.id.chat_swipe_layout);
        listView = findViewById(R.id.list);
    }

    protected abstract int getLayoutId();

    /**
     * The flag is stored even with no adapter yet. When an adapter is present, visible rows are
     * redrawn with it at once.
     */
    public void setShowUserNick(boolean showUserNick) {
        itemStyle.showUserNick = showUserNick;
        notifyDataSetChanged();
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * With no adapter the listener is dropped, not kept, so this only works after messageAdapter
     * is set.
     */
    public void setItemClickListener(MessageListItemClickListener listener) {
        if (messageAdapter != null) messageAdapter.setItemClickListener(listener);
    }

    public void refresh() {
        if (messageAdapter != null) messageAdapter.refresh();
    }

    public void notifyDataSetChanged() {
        if (messageAdapter != null) messageAdapter.notifyDataSetChanged();
    }
}
