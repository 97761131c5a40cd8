/*
 * Reads one long from the reader into sequence for group 23 id 17; getSequence returns it, and it
 * is 0 until parse runs.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;

@BlockInfo(group = 23, ids = "17")
public class SequencePacket extends Block {
    public long sequence;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        sequence = reader.readLong();
        return null;
    }

    public long getSequence() {
        return sequence;
    }
}
