/*
 * Holds app-wide settings in a lazily created singleton: fixed defaults for retry count, timeout,
 * cache size, sound and auto-download, plus an online flag. The online flag starts false and
 * changes only through checkOnline, which reads the user's agreement from UserPrefs, or through
 * setOnline. Every other value has only a getter here.
 */
package app.config;

import android.content.Context;

import app.util.UserPrefs;

import java.util.ArrayList;

public class ConfigManager {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ConfigManager instance;
    private int retryCount = 2;
    private int timeoutSeconds = 6;
    private int cacheSize = 6;
    private boolean online = false;
    private boolean soundEnabled = true;
    private boolean autoDownload = true;

    public ConfigManager() {
        new ArrayList<>();
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any value set earlier through setOnline with the stored agreement flag.
     */
    public void checkOnline(Context context) {
        online = UserPrefs.isAgreed(context);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

}
