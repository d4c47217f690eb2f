package com.hl.HlChat.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.hl.HlChat.R;

/** Video call screen. Calls are a service that is not part of this build: the screen says so and hangs up. */
public class VideoCallActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        ((TextView) findViewById(R.id.tv_call_state)).setText(R.string.call_video_unavailable);
        findViewById(R.id.b_hangup).setOnClickListener(v -> finish());
    }
}
