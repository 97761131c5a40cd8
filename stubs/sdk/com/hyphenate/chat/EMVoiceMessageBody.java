// Stand-in for the Easemob IM SDK's EMVoiceMessageBody; with no file server the remote URL is the sender's local file.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {
    private final File file;
    private final int length;

    public EMVoiceMessageBody(File file, int length) {
        this.file = file;
        this.length = length;
    }

    public String getRemoteUrl() {
        return file.getPath();
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + file.getName() + "," + length + "s";
    }
}
