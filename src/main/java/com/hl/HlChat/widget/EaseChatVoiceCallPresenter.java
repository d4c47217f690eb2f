package com.hl.HlChat.widget;

import com.hl.easeui.widget.presenter.EaseChatTextPresenter;

/**
 * The record of a voice or video call: its text after the call label.
 */
public class EaseChatVoiceCallPresenter extends EaseChatTextPresenter {
}
