package com.hl.easeui.widget.chatrow;

import com.hl.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.chat.EMMessage;

/**
 * Rows of the app's own message kinds.
 */
public interface EaseCustomChatRowProvider {
    /** How many custom row types getCustomChatRowType may return (1 to this count). */
    int getCustomChatRowTypeCount();

    /** The custom row type of the message, 0 if it is not a custom message. */
    int getCustomChatRowType(EMMessage message);

    /** The presenter of a custom message, null if it is not one. */
    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position);
}
