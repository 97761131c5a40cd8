/*
 * Stores one protobuf message read from the reader as the item; its fields are left for callers to
 * read through getItem.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

@BlockInfo(id = 0x06, codes = {"26"})
public class ItemRecord extends Block {

    public ProtoMessage item;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        this.item = ProtoCodec.readMessage(reader);
        // Returns null once the message is read.
        return null;
    }

    public ProtoMessage getItem() {
        return item;
    }
}
