/*
 * Receives upload start, integer progress, a success URL or an error.
 */
package app.net.callback;

public interface UploadListener {
    void onSuccess(String url);

    void onError(String err);

    void onStart();

    void onProgress(int currentProgress);
}
