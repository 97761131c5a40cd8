/*
 * Decodes a group 23 block with id 20 or 117 as two consecutive messages. The first is wrapped in
 * an ExtendedRecord and the second in a BytesValue, so the read order fixes which message each
 * field holds.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.msg.net.data.sync.ext.ExtendedRecord;
import im.msg.report.BytesValue;
import app.msg.net.wire.proto.codec.BinaryReader;
import app.msg.net.wire.proto.codec.ProtoCodec;

@BlockInfo(group = 23, ids = {"20", "117"})
public class VectorBytesAltPacket extends Block {
    public ExtendedRecord record;
    public BytesValue bytes;

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        record = new ExtendedRecord(ProtoCodec.readMessage(reader));
        bytes = new BytesValue(ProtoCodec.readMessage(reader));
        return null;
    }

    public ExtendedRecord getRecord() {
        return record;
    }

    public BytesValue getBytes() {
        return bytes;
    }
}
