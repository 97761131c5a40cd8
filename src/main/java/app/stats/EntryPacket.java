/*
 * Decodes a group 23 id 8 block by reading one message from the reader and wrapping it in a
 * PacketEntry, which getEntry then returns; entry stays null until parse runs.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import im.msg.report.PacketEntry;
import app.msg.net.wire.proto.codec.BinaryReader;
import app.msg.net.wire.proto.codec.ProtoCodec;
import app.msg.net.wire.proto.model.ProtoMessage;

@BlockInfo(group = 23, ids = "8")
public class EntryPacket extends Block {
    public PacketEntry entry;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        ProtoMessage msg = ProtoCodec.readMessage(reader);
        entry = new PacketEntry(msg);
        return null;
    }

    public PacketEntry getEntry() {
        return entry;
    }
}
