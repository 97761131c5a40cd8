// Stand-in for the Easemob IM SDK's VoiceRecorder; the app records voice itself, so it only keeps its handler.
package com.hyphenate.util;

import android.os.Handler;

public class VoiceRecorder {
    private final Handler handler;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }
}
