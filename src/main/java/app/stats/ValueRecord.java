/*
 * Reads a single long directly from the reader and keeps it as value, with no protobuf message
 * around it.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.codec.BinaryReader;

@BlockInfo(id = 0x06, codes = {"23"})
public class ValueRecord extends Block {

    public long value;

    public ValueRecord() {
        super();
    }

    public long getValue() {
        return value;
    }

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        this.value = reader.readLong();
        return null;
    }
}
