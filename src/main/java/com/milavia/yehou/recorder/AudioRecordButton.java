/*
 * Drives a shared AudioRecorder from touch events and reflects its state in the RecordDialog, the
 * button text and the hint text. ACTION_DOWN only asks the recorder to start. The recording flag
 * and start time are set in the onStart callback, and the move, up and timer paths act only once
 * that flag is set. While recording, volumeTask runs every 100 ms on the main looper, passing the
 * volume level to the dialog and ending the recording once the maximum length is reached.
 * stopRecording tears down that loop, and finishRecording also releases the recorder and reports
 * the file.
 */
package com.milavia.yehou.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

import audio.config.AudioConfig;
import audio.record.AudioRecorder;
import audio.record.RecordDialog;

/**
 * Hold-to-talk button. Pressing starts a recording and the volume dialog; sliding up past 50 dp
 * arms cancelling; lifting sends the recording to the callback, unless it was cancelled or
 * shorter than a second. A recording stops by itself at the configured maximum length.
 */
public class AudioRecordButton extends AppCompatButton implements AudioRecorder.OnRecordStartListener {
    public AudioRecorder recorder;
    public RecordDialog recordDialog;
    public RecordCallback callback;
    public TextView hintText;
    public boolean recording;
    public boolean wantCancel;
    public long startTime;
    /**
     * Read once per button from a new AudioConfig. The timer compares elapsed milliseconds with
     * this value times 1000, so a value of 60 would stop recording at 60000 ms.
     */
    public final int maxSeconds = new AudioConfig().maxRecordSeconds;
    /**
     * Uses the main looper so that polling and delayed dismissals update views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // Reaching the limit finishes the recording as if the finger were lifted, and the loop
            // is not reposted.
            if (SystemClock.elapsedRealtime() - startTime >= maxSeconds * 1000L) {
                finishRecording();
                return;
            }
            // While cancel is armed the dialog shows the cancel state, so the volume level is not
            // pushed to it.
            if (!wantCancel) {
                recordDialog.setVolume(recorder.getVolumeLevel(7));
            }
            handler.postDelayed(this, 100);
        }
    };

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        File dir = new File(context.getCacheDir(), "voice");
        // Recordings go under the voice folder of the app cache. The recorder comes from
        // getInstance rather than a constructor.
        recorder = AudioRecorder.getInstance(dir.getAbsolutePath());
        recordDialog = new RecordDialog(context);
    }

    public void setRecordCallback(RecordCallback callback, TextView hintText) {
        this.callback = callback;
        this.hintText = hintText;
        showHint("按住 说话");
    }

    public final void showHint(String hint) {
        setText(hint);
        if (hintText != null) {
            hintText.setText(hint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                wantCancel = false;
                // The button registers itself before starting, so the recorder's onStart reaches
                // the button that was pressed.
                recorder.setListener(this);
                recorder.startRecording();
                // If the recorder did not enter its recording state, the dialog shows an error for
                // one second. recording stays false, so the later move and up events do nothing.
                if (!recorder.recording) {
                    recordDialog.show();
                    recordDialog.showError();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recordDialog.dismissDialog();
                        }
                    }, 1000);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // getY is relative to the button's top, so the finger must be more than 50 dp
                    // above it. At density 3 that means y < -150 px.
                    boolean cancel = event.getY() < -50 * getResources().getDisplayMetrics().density;
                    // The dialog and hint change only when the cancel state flips, not on every
                    // move event.
                    if (cancel != wantCancel) {
                        wantCancel = cancel;
                        if (cancel) {
                            recordDialog.showCancelState();
                            showHint("松开手指，取消发送");
                        } else {
                            // Dismissing and then showing returns the dialog from the cancel look
                            // to its normal recording look.
                            recordDialog.dismissDialog();
                            recordDialog.show();
                            showHint("松开 结束");
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    // A system ACTION_CANCEL discards the recording just like an armed cancel
                    // does.
                    if (wantCancel || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        stopRecording();
                        recorder.cancelRecording();
                        recordDialog.dismissDialog();
                    } else if (SystemClock.elapsedRealtime() - startTime < 1000) {
                        stopRecording();
                        recorder.cancelRecording();
                        recordDialog.showTooShort();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recordDialog.dismissDialog();
                            }
                        }, 1000);
                    } else {
                        finishRecording();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onStart() {
        // The recorder calls this once recording has begun. startTime is the base for the length
        // limit, the short-hold check and the reported duration.
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        recordDialog.show();
        showHint("松开 结束");
        // The first volume poll comes after 100 ms, and the task then reposts itself.
        handler.postDelayed(volumeTask, 100);
    }

    public final void stopRecording() {
        recording = false;
        // Removing the task keeps a pending poll from running after the stop.
        handler.removeCallbacks(volumeTask);
        showHint("按住 说话");
    }

    public final void finishRecording() {
        // The duration is measured before teardown, so 2500 ms gives 2.5 seconds.
        float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
        stopRecording();
        recorder.releaseRecorder();
        recordDialog.dismissDialog();
        // The callback is skipped when none is set or when the recorder has no file path.
        if (callback != null && recorder.getCurrentFilePath() != null) {
            callback.onRecordFinished(seconds, recorder.getCurrentFilePath());
        }
    }

    public interface RecordCallback {
        void onRecordFinished(float seconds, String filePath);
    }
}
