package com.hyphenate;

// Stand-in for the Hyphenate chat SDK (no network): result callback of an operation.
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
