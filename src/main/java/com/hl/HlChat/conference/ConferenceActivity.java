package com.hl.HlChat.conference;

import android.os.Bundle;
import android.widget.TextView;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.BaseActivity;

/** Conference screen (extra "confId"). Conferences are a service that is not part of this build: the screen says so. */
public class ConferenceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        ((TextView) findViewById(R.id.tv_call_state)).setText(getString(R.string.conference_unavailable, getIntent().getStringExtra("confId")));
        findViewById(R.id.b_hangup).setOnClickListener(v -> finish());
    }
}
