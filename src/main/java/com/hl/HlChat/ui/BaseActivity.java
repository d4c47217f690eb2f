package com.hl.HlChat.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app shell's own screens (splash, menus, forwarding pickers).
 */
public class BaseActivity extends FragmentActivity {
}
