package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK (no network): image body; the local image is its own thumbnail.
public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(String localPath) {
        super(localPath);
    }

    public String thumbnailLocalPath() {
        return getLocalUrl();
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return statusOf(thumbnailLocalPath());
    }
}
