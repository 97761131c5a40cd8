/*
 * Receives an upload's start, its final URL, or a typed error.
 */
package app.net.upload;

public interface UploadCallback {
    void onSuccess(String url);

    void onError(UploadError errCode, String errStr);

    void onStart();
}
