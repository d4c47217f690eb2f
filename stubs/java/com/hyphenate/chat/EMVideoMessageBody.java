package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK (no network): video body with a local thumbnail.
public class EMVideoMessageBody extends EMFileMessageBody {
    private final String localThumb;
    private final int duration;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration) {
        super(videoPath);
        this.localThumb = thumbPath;
        this.duration = duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getDuration() {
        return duration;
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return statusOf(localThumb);
    }
}
