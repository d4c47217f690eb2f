package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK (no network): command body (a signal, not kept in conversations).
public class EMCmdMessageBody extends EMMessageBody {
    public EMCmdMessageBody(String action) {
    }
}
