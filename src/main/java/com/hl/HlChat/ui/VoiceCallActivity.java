package com.hl.HlChat.ui;

/** Voice call screen: calls are a service that is not part of this build; only SplashActivity names it. */
public class VoiceCallActivity extends BaseActivity {
}
