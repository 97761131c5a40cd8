/*
 * Reads one long from the reader into timestamp for group 23 id 15; getTimestamp returns it, and
 * it is 0 until parse runs.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;

@BlockInfo(group = 23, ids = "15")
public class TimestampPacket extends Block {
    public long timestamp;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        timestamp = reader.readLong();
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
