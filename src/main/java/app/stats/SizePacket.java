/*
 * Reads one int, not a long, into size for group 23 id 9; getSize returns it, and it is 0 before
 * parse.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;

@BlockInfo(group = 23, ids = "9")
public class SizePacket extends Block {
    public int size = 0;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        size = reader.readInt();
        return null;
    }

    public int getSize() {
        return size;
    }
}
