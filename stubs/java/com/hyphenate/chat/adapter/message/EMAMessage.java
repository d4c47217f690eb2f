package com.hyphenate.chat.adapter.message;

import com.hyphenate.chat.EMMessageBody;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Hyphenate chat SDK (no network): the low-level message that owns the bodies of an EMMessage.
public class EMAMessage {
    private final List<EMMessageBody> bodies = new ArrayList<>();

    public synchronized void clearBodies() {
        bodies.clear();
    }

    public synchronized void addBody(EMMessageBody body) {
        bodies.add(body);
    }

    public synchronized List<EMMessageBody> bodies() {
        return new ArrayList<>(bodies);
    }
}
