/*
 * Contract for an encoder that is set up with a size, frame rate and bit rate, fed byte arrays,
 * and released with a finish callback.
 */
package app.encoder;

public interface VideoEncoder {
    void setOnH264EncoderListener(EncoderListener l);

    void init(int width, int height, int framerate, int bitrate);

    void record(byte[] data);

    void release(FinishListener listener, boolean timeoutStop);
}
