/*
 * Parses one protobuf message from the reader and stores it whole as the item, without reading any
 * of its fields.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

@BlockInfo(id = 0x0C, codes = {"103"})
public class ItemBlock extends Block {

    public ProtoMessage item;

    public ItemBlock() {
        super();
    }

    public ProtoMessage getItem() {
        return item;
    }

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        this.item = ProtoCodec.readMessage(reader);
        // Returns null after the message; nothing else is read.
        return null;
    }
}
