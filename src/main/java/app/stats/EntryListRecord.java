/*
 * Reads an int count and then that many protobuf messages, keeping them in stream order in
 * entries.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

import java.util.ArrayList;
import java.util.List;

@BlockInfo(id = 0x06, codes = {"1"})
public class EntryListRecord extends Block {

    public List<ProtoMessage> entries;

    public EntryListRecord() {
        super();
    }

    public List<ProtoMessage> getEntries() {
        return this.entries;
    }

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        int count;
        // The list is created before the count is read, so a zero count leaves an empty list, not
        // null. A negative count also gives an empty list, because the loop never runs.
        this.entries = new ArrayList<>();

        count = reader.readInt();
        for (int i = 0; i < count; ++i) {
            ProtoMessage msg = ProtoCodec.readMessage(reader);
            this.entries.add(msg);
        }

        return null;
    }
}
