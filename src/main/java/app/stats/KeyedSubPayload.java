/*
 * Reuses the keyed write() of KeyedBasePayload, supplying code 0x0D and a key getter.
 */
package app.stats;

public class KeyedSubPayload extends KeyedBasePayload {

    @Override
    public byte getCode() {
        return 0x0D;
    }

    public String getKey() {
        return key;
    }
}
