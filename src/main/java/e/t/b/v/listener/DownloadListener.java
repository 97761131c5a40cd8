/*
 * Callback contract for download events keyed by a task key: start, progress, speed, warnings,
 * errors and completion.
 */
package e.t.b.v.listener;

public interface DownloadListener {

    void onStart(String taskKey);

    void onProgress(String taskKey, long progress);

    void onError(String taskKey, String message);

    void onComplete(String taskKey);

    void onSpeedChanged(String taskKey, long speed);

    void onWarning(String taskKey, String message);
}
