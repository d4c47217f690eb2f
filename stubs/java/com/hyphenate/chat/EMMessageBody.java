package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK (no network): base of message bodies.
public abstract class EMMessageBody {
}
