/*
 * Decodes a group 23 block with id 5 or 103 as two consecutive raw messages. The first message
 * read goes into first and the next into second, so swapping the reads would swap what the getters
 * return.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.wire.proto.codec.BinaryReader;
import app.msg.net.wire.proto.codec.ProtoCodec;
import app.msg.net.wire.proto.model.ProtoMessage;

@BlockInfo(group = 23, ids = {"5", "103"})
public class TwoValuePacket extends Block {
    public ProtoMessage first;
    public ProtoMessage second;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        first = ProtoCodec.readMessage(reader);
        second = ProtoCodec.readMessage(reader);
        return null;
    }

    public ProtoMessage getFirst() {
        return first;
    }

    public ProtoMessage getSecond() {
        return second;
    }
}
