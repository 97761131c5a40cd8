/*
 * Writes a count and then each (string, long) pair in list order as a length-prefixed string
 * followed by a long, under kind 5 and code 0x03.
 */
package app.stats;

import android.util.Pair;

import app.stats.BaseRequest;
import app.im.client.protocol.marshal.pack.BinaryWriter;

import java.util.List;

public class PairListPayload extends BaseRequest {

    public List<Pair<String, Long>> pairs;

    public PairListPayload(List<Pair<String, Long>> pairs) {
        this.pairs = pairs;
    }

    @Override
    public byte getKind() {
        return 5;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        // pairs must be non-null. An empty list writes only a zero count.
        writer.writeLength(pairs.size());
        for (Pair<String, Long> pair : pairs) {
            writer.writeStringWithLength(pair.first);
            // pair.second is unboxed here, so a null Long in any pair throws NullPointerException.
            writer.writeLong(pair.second);
        }
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x03;
    }
}
