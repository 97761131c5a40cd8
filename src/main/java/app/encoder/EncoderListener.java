/*
 * Declares an empty listener type that VideoEncoder accepts through setOnH264EncoderListener.
 */
package app.encoder;

public interface EncoderListener {
}
