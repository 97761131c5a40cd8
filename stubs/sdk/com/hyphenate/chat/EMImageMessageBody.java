// Stand-in for the Easemob IM SDK's EMImageMessageBody; with no file server the remote URL is the sender's local file.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final File file;

    public EMImageMessageBody(File file) {
        this.file = file;
    }

    public Uri getLocalUri() {
        return Uri.fromFile(file);
    }

    public String getRemoteUrl() {
        return file.getPath();
    }

    @Override
    public String toString() {
        return "image:" + file.getName();
    }
}
