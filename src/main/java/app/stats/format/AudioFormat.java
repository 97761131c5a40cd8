package app.stats.format;

/**
 * Voice message encodings.
 */
public enum AudioFormat {
    AAC
}
