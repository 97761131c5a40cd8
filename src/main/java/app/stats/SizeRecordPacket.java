/*
 * Reads one long into size for group 23 id 13; getSize returns it as a long, and it is 0 before
 * parse.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;

@BlockInfo(group = 23, ids = "13")
public class SizeRecordPacket extends Block {
    public long size;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        size = reader.readLong();
        return null;
    }

    public long getSize() {
        return size;
    }
}
