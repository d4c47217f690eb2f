/*
 * Base row for one message, built in a fixed order. The constructor lets the subclass inflate into
 * this vertical LinearLayout, then looks up the common views, then lets the subclass look up its
 * own. setUpView binds a message each time the row is shown and finishes with the subclass's
 * onSetUpView. onInflateView runs from this constructor, so at that point a subclass can only use
 * fields set here.
 */
package com.hl.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.easeui.utils.EaseUserUtils;
import com.hl.easeui.widget.EaseChatMessageList;
import com.hl.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.util.DateUtils;

import java.util.Date;

/**
 * The row of one message. Subclasses inflate their layout into the row (onInflateView), look up
 * their views (onFindViewById) and show the message (onSetUpView); the common views timestamp,
 * iv_userhead, tv_userid and bubble are used when the layout has them.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected Context context;
    protected EMMessage message;
    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected TextView usernickView;
    protected View bubbleLayout;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        // inflater and message are set before onInflateView because subclasses use them there; the
        // text row, for example, picks its layout by the message direction.
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflateView();
        // Each common view is optional and is null if the layout lacks it, so every use below
        // checks for null.
        timeStampView = findViewById(R.id.timestamp);
        userAvatarView = findViewById(R.id.iv_userhead);
        usernickView = findViewById(R.id.tv_userid);
        bubbleLayout = findViewById(R.id.bubble);
        onFindViewById();
    }

    /** Shows the message; a bubble click the list listener does not handle goes to the presenter. */
    public void setUpView(EMMessage msg, int position, final EaseChatMessageList.MessageListItemClickListener listener,
                          final EaseChatRowPresenter presenter, EaseChatMessageList.ItemStyle itemStyle) {
        // A row can be bound to another message. The click lambdas read this field when clicked,
        // so they act on the message bound last.
        message = msg;
        if (timeStampView != null) timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
        if (userAvatarView != null) {
            EaseUserUtils.setUserAvatar(context, message.getFrom(), userAvatarView);
            // Each bind sets a new listener, which replaces the one from the previous bind.
            userAvatarView.setOnClickListener(v -> {
                if (listener != null) listener.onUserAvatarClick(message.getFrom());
            });
        }
        if (usernickView != null) {
            // The nick view shows only when itemStyle is non-null and showUserNick is true. Its
            // text is still set while it is hidden.
            usernickView.setVisibility(itemStyle != null && itemStyle.showUserNick ? VISIBLE : GONE);
            EaseUserUtils.setUserNick(message.getFrom(), usernickView);
        }
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v -> {
                // The list listener gets the first chance. If it is null or returns false, the
                // presenter handles the click, so presenter must not be null.
                if (listener == null || !listener.onBubbleClick(message)) presenter.onBubbleClick(message);
            });
            bubbleLayout.setOnLongClickListener(v -> {
                if (listener != null) listener.onBubbleLongClick(message);
                // Always returns true, so the long press is consumed even with no listener.
                return true;
            });
        }
        // Called last, so the subclass sees the common views already bound to the current message.
        onSetUpView();
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();
}
