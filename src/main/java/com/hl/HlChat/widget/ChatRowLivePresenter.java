package com.hl.HlChat.widget;

import com.hl.easeui.widget.presenter.EaseChatTextPresenter;

/**
 * An invitation to a live conference: its text.
 */
public class ChatRowLivePresenter extends EaseChatTextPresenter {
}
