/*
 * Callback type passed to VideoEncoder.release, which receives a save path and a duration.
 */
package app.encoder;

public interface FinishListener {
    void onFinish(String savePath, int duration);
}
