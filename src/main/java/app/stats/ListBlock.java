/*
 * Reads an int count, that many protobuf messages in order, and then a trailing long time value.
 * The time has to be read after the loop, since it follows the items in the stream.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

import java.util.ArrayList;
import java.util.List;

@BlockInfo(id = 0x0C, codes = {"5", "6"})
public class ListBlock extends Block {

    public List<ProtoMessage> items;
    public long time;

    public ListBlock() {
        super();
    }

    public List<ProtoMessage> getItems() {
        return items;
    }

    public long getTime() {
        return time;
    }

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        int count = reader.readInt();
        // With a zero count, items stays empty and the next long is read straight away as the
        // time.
        this.items = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            ProtoMessage item = ProtoCodec.readMessage(reader);
            this.items.add(item);
        }
        this.time = reader.readLong();
        return null;
    }
}
