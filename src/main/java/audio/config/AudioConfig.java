/*
 * Holds the maximum recording length, which the constructor sets to 120 seconds.
 */
package audio.config;

import app.stats.format.AudioFormat;

public class AudioConfig {

    public int maxRecordSeconds;

    public AudioConfig() {
        AudioFormat audioFormat = AudioFormat.AAC;
        maxRecordSeconds = 120;
    }

}
