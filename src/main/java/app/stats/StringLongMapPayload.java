/*
 * Writes a count and then each map entry as a length-prefixed key followed by a long value, under
 * kind 5 and code 0x02. The entries come out in the map's own iteration order.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.protocol.marshal.pack.BinaryWriter;

import java.util.Map;

public class StringLongMapPayload extends BaseRequest {

    public Map<String, Long> map;

    public StringLongMapPayload(Map<String, Long> map) {
        this.map = map;
    }

    @Override
    public byte getKind() {
        return 5;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        writer.writeLength(map.size());
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            writer.writeStringWithLength(entry.getKey());
            // A null value throws NullPointerException when it is unboxed.
            writer.writeLong(entry.getValue());
        }
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x02;
    }
}
