/*
 * Reads one string straight from the reader as the title; unlike the message-based records, no
 * protobuf decoding happens here.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.codec.BinaryReader;

@BlockInfo(id = 0x06, codes = {"14"})
public class TitleRecord extends Block {

    public String title;

    public TitleRecord() {
        super();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        this.title = reader.readString();
        return null;
    }
}
