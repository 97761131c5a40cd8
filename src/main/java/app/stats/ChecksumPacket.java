/*
 * Reads one long from the reader into checksum for group 23 id 16; getChecksum returns it, and it
 * is 0 until parse runs.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;

@BlockInfo(group = 23, ids = "16")
public class ChecksumPacket extends Block {
    public long checksum;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        checksum = reader.readLong();
        return null;
    }

    public long getChecksum() {
        return checksum;
    }
}
