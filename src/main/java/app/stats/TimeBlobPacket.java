/*
 * Decodes a group 23 id 113 block as a long time followed by one message wrapped in a BlobValue.
 * The long must be read first because both reads advance the same reader.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import im.msg.report.BlobValue;
import app.msg.net.wire.proto.codec.BinaryReader;
import app.msg.net.wire.proto.codec.ProtoCodec;
import app.msg.net.wire.proto.model.ProtoMessage;

@BlockInfo(group = 23, ids = "113")
public class TimeBlobPacket extends Block {
    public long time;
    public BlobValue blob;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        time = reader.readLong();
        ProtoMessage msg = ProtoCodec.readMessage(reader);
        blob = new BlobValue(msg);
        return null;
    }

    public long getTime() {
        return time;
    }

    public BlobValue getBlob() {
        return blob;
    }
}
