package com.hyphenate;

// Stand-in for the Hyphenate chat SDK (no network): callback that delivers a value.
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
