package com.hyphenate.chat;

import java.io.File;

// Stand-in for the Hyphenate chat SDK (no network): body with a local file; a file is "downloaded" when it exists locally.
public class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus { SUCCESS, FAILED }

    private String localUrl;

    public EMFileMessageBody(String localPath) {
        this.localUrl = localPath;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    static EMDownloadStatus statusOf(String path) {
        return path != null && new File(path).isFile() ? EMDownloadStatus.SUCCESS : EMDownloadStatus.FAILED;
    }
}
