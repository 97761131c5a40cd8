/*
 * Reads one string directly from the reader and stores it as value; no protobuf message is
 * involved.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.codec.BinaryReader;

@BlockInfo(id = 0x0C, codes = {"102"})
public class StringBlock extends Block {

    public String value;

    public StringBlock() {
        super();
    }

    public String getValue() {
        return value;
    }

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        this.value = reader.readString();
        return null;
    }
}
