/*
 * Decodes a group 23 id 7 block as a count followed by that many messages, kept raw in records in
 * stream order; getRecords returns the list.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;
import app.msg.net.wire.proto.codec.ProtoCodec;
import app.msg.net.wire.proto.model.ProtoMessage;

import java.util.ArrayList;
import java.util.List;

@BlockInfo(group = 23, ids = "7")
public class RecordsPacket extends Block {
    public List<ProtoMessage> records;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        // For a count of 3, three messages are read in sequence. A count of 0 or less skips the
        // loop and leaves an empty list.
        int count = reader.readCount();
        records = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            records.add(ProtoCodec.readMessage(reader));
        }
        return null;
    }

    public List<ProtoMessage> getRecords() {
        return records;
    }
}
