/*
 * Reads one long from the reader into delta for group 23 id 4; getDelta returns it, and it is 0
 * until parse runs.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;

@BlockInfo(group = 23, ids = "4")
public class DeltaPacket extends Block {
    public long delta;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        delta = reader.readLong();
        return null;
    }

    public long getDelta() {
        return delta;
    }
}
