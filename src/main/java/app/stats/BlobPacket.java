/*
 * Decodes a group 23 block registered under four ids by reading one message from the reader and
 * wrapping it in a BlobValue, which getBlob then returns; parse returns null.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import im.msg.report.BlobValue;
import app.msg.net.wire.proto.codec.BinaryReader;
import app.msg.net.wire.proto.codec.ProtoCodec;
import app.msg.net.wire.proto.model.ProtoMessage;

@BlockInfo(group = 23, ids = {"12", "112", "14", "114"})
public class BlobPacket extends Block {
    public BlobValue blob;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        ProtoMessage msg = ProtoCodec.readMessage(reader);
        blob = new BlobValue(msg);
        return null;
    }

    public BlobValue getBlob() {
        return blob;
    }
}
