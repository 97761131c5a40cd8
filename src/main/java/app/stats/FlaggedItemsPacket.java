/*
 * Decodes a group 23 id 21 block made of a version long and a flag boolean, read in that order,
 * optionally followed by a sized run of item messages. Each item message becomes an ItemValue, and
 * the getters expose the three parsed fields.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import im.msg.report.ItemValue;
import app.msg.net.wire.proto.codec.BinaryReader;
import app.msg.net.wire.proto.codec.ProtoCodec;

import java.util.ArrayList;

@BlockInfo(group = 23, ids = "21")
public class FlaggedItemsPacket extends Block {
    public long version;
    public boolean flagged;
    public ArrayList<ItemValue> items;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        version = reader.readLong();
        flagged = reader.readBoolean();
        // items are only present when the flag is set
        if (!flagged) {
            // An unflagged block reads nothing more and gets an empty list instead of null, so
            // after parse returns normally getItems returns a list.
            items = new ArrayList<>(0);
        } else {
            // The count comes from ProtoCodec.readSize, not readCount. A count of 3 reads three
            // messages in turn, each decoded by ItemValue.fromMessage, while 0 or less leaves the
            // list empty.
            int count = ProtoCodec.readSize(reader);
            items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ItemValue v = ItemValue.fromMessage(ProtoCodec.readMessage(reader));
                items.add(v);
            }
        }
        return null;
    }

    public long getVersion() {
        return version;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public ArrayList<ItemValue> getItems() {
        return items;
    }
}
