/*
 * Decodes a group 23 id 11 block as a version long, a count, and that many messages, each wrapped
 * in a PacketEntry. The getters expose the version and the entry list.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import im.msg.report.PacketEntry;
import app.msg.net.wire.proto.codec.BinaryReader;
import app.msg.net.wire.proto.codec.ProtoCodec;
import app.msg.net.wire.proto.model.ProtoMessage;

import java.util.ArrayList;

@BlockInfo(group = 23, ids = "11")
public class VersionedEntriesPacket extends Block {
    public long version;
    public ArrayList<PacketEntry> entries;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        // With no reader, entries becomes an empty list and version keeps its default 0, so
        // getEntries still returns a list.
        if (reader == null) {
            entries = new ArrayList<>(0);
            return null;
        }
        version = reader.readLong();
        // The count follows the version in the stream. A count of 3 reads three messages and wraps
        // each one, and 0 or less leaves the list empty.
        int count = reader.readCount();
        entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ProtoMessage msg = ProtoCodec.readMessage(reader);
            entries.add(new PacketEntry(msg));
        }
        return null;
    }

    public long getVersion() {
        return version;
    }

    public ArrayList<PacketEntry> getEntries() {
        return entries;
    }
}
