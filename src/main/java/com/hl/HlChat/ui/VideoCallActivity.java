package com.hl.HlChat.ui;

/** Video call screen: calls are a service that is not part of this build; only SplashActivity names it. */
public class VideoCallActivity extends BaseActivity {
}
