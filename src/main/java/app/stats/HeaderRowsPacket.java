/*
 * Decodes a group 23 id 1 block laid out as a header message, a second message carrying kind and
 * timestamp, a count, and that many row messages. Parse must consume them in exactly this order,
 * since each read advances the same reader.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;
import app.msg.net.wire.proto.codec.ProtoCodec;
import app.msg.net.wire.proto.model.ProtoMessage;

import java.util.ArrayList;
import java.util.List;

@BlockInfo(group = 23, ids = "1")
public class HeaderRowsPacket extends Block {
    public ProtoMessage header;
    public int kind;
    public long timestamp;
    public List<ProtoMessage> rows;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        // The header is kept as a raw ProtoMessage, without further decoding.
        header = ProtoCodec.readMessage(reader);
        // kind and timestamp are fields 1 and 2 of the second message
        ProtoMessage msg = ProtoCodec.readMessage(reader);
        kind = msg.getInt(1);
        timestamp = msg.getLong(2);
        // This count is read only after both messages, so it sits after them in the stream. A
        // count of 2 appends two row messages in order, and 0 gives an empty list.
        int count = reader.readCount();
        rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(ProtoCodec.readMessage(reader));
        }
        return null;
    }

    public ProtoMessage getHeader() {
        return header;
    }

    public int getKind() {
        return kind;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<ProtoMessage> getRows() {
        return rows;
    }
}
