/*
 * Records microphone audio to AMR-NB files in one directory through a single MediaRecorder.
 * startRecording creates the directory and a UUID-named file, then configures and starts the
 * recorder, sets recording and calls the start listener. releaseRecorder stops and frees the
 * recorder, and cancelRecording also deletes the file. The singleton keeps the directory passed on
 * its first creation, and later calls ignore their argument.
 */
package audio.record;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 描述: 录音
 */
public class AudioRecorder {
    public String saveDir;
    public String currentFilePath;
    public boolean recording;
    public OnRecordStartListener listener;
    /**
     * The raw peak amplitude is divided by this before it is converted to decibels, so a larger
     * divisor gives lower volume levels.
     */
    public int amplitudeDivisor = 600;

    public AudioRecorder(String saveDir) {
        this.saveDir = saveDir;
    }

    public static AudioRecorder instance;

    public static AudioRecorder getInstance(String saveDir) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(saveDir);
                }
            }
        }
        return instance;
    }

    // 生成随机文件名
    public final String generateFileName() {
        String s = UUID.randomUUID().toString() + ".amr";
        Log.e("New", "generalFileName:" + s);
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        try {
            // Cleared first, so that if setup throws, recording stays false and getVolumeLevel
            // keeps returning 1.
            recording = false;
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs(); // 第一次运行需要创建文件夹
            }

            String fileName = generateFileName();
            File file = new File(dir.getAbsolutePath(), fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            currentFilePath = file.getAbsolutePath();
            Log.e("New", "mCurrentFilePathString:" + currentFilePath);

            recorder = new MediaRecorder();// 创建录音对象

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            // 准备、开始
            recorder.prepare();
            recorder.start();
            recording = true; // 开始录音
            if (listener != null) {
                listener.onStart();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 录音结束 录音类置空资源
     */
    public void releaseRecorder() {
        try {
            // Order stop, reset, release matters; if stop throws, for example with nothing
            // recorded, reset and release still run.
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.reset();
            recorder.release();
            // After this the field is null, so getVolumeLevel returns 1. A second release hits a
            // NullPointerException on stop, which the inner catch absorbs, and then on reset,
            // which the outer catch absorbs.
            recorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    public MediaRecorder recorder;

    public void setListener(OnRecordStartListener listener) {
        this.listener = listener;
    }

    /**
     * 内部接口，用于录音开始回调
     */
    public interface OnRecordStartListener {
        void onStart();
    }

    public int getVolumeLevel(int maxLevel) {
        if (recording && recorder != null) {
            try {
                // Example: a peak of 60000 divided by 600 is 100, 20·log10(100) is 40 dB, and 40 /
                // 4 gives level 10, which falls to the default and returns 7. A peak below 1200
                // gives an amplitude of at most 1, so 0 dB, level 0, and a return of 1.
                int amplitude = recorder.getMaxAmplitude() / amplitudeDivisor;
                int db = 0;// 分贝
                if (amplitude > 1) {
                    db = (int) (20 * Math.log10(amplitude));
                }
                int level = db / 4;
                switch (level) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    case 2:
                        return 3;
                    case 3:
                        return 4;
                    case 4:
                        return 5;
                    case 5:
                        return 6;
                    default:
                        return 7;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned when not recording, when no recorder exists, or when reading the amplitude
        // throws.
        return 1;
    }


    /**
     * 取消录音
     */
    public void cancelRecording() {
        releaseRecorder(); //  停止录制
        if (currentFilePath != null) //  删除录音文件（路径记得置空）
        {
            File file = new File(currentFilePath);
            file.delete();
            currentFilePath = null;
        }
    }
}
