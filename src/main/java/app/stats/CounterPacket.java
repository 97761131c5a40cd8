/*
 * Reads one long from the reader into counter for group 23 id 3; getCounter returns it, and it is
 * 0 until parse runs.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;

@BlockInfo(group = 23, ids = "3")
public class CounterPacket extends Block {
    public long counter;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        counter = reader.readLong();
        return null;
    }

    public long getCounter() {
        return counter;
    }
}
