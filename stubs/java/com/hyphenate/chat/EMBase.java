package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK (no network): base of SDK objects, holding the native-side object.
public class EMBase<T> {
    protected T emaObject;
}
