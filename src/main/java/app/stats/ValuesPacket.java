/*
 * Decodes a group 23 id 2 block as a count followed by that many messages, kept raw in values in
 * stream order; getValues returns the list.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;
import app.msg.net.wire.proto.codec.ProtoCodec;
import app.msg.net.wire.proto.model.ProtoMessage;

import java.util.ArrayList;
import java.util.List;

@BlockInfo(group = 23, ids = "2")
public class ValuesPacket extends Block {
    public List<ProtoMessage> values;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        // For a count of 2, two messages are read and appended in order. A count of 0 or less
        // skips the loop and yields an empty list.
        int count = reader.readCount();
        values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            values.add(ProtoCodec.readMessage(reader));
        }
        return null;
    }

    public List<ProtoMessage> getValues() {
        return values;
    }
}
