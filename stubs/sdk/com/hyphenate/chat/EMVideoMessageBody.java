// Stand-in for the Easemob IM SDK's EMVideoMessageBody; with no file server the remote URL is the sender's local file.
package com.hyphenate.chat;

import java.io.File;

public class EMVideoMessageBody extends EMMessageBody {
    private final File file;
    private final String thumbnail;
    private final int duration;

    public EMVideoMessageBody(File file, String thumbnail, int duration) {
        this.file = file;
        this.thumbnail = thumbnail;
        this.duration = duration;
    }

    public String getLocalUrl() {
        return file.getPath();
    }

    public String getRemoteUrl() {
        return file.getPath();
    }

    public String getThumbnailUrl() {
        return thumbnail;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "video:" + file.getName();
    }
}
