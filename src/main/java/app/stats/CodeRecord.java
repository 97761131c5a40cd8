/*
 * Reads one protobuf message and keeps only its string field 0x01 as the code; the other fields of
 * the message are dropped once parsing ends.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

@BlockInfo(id = 0x06, codes = {"22"})
public class CodeRecord extends Block {

    public String code;

    public CodeRecord() {
        super();
    }

    public String getCode() {
        return code;
    }

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        ProtoMessage msg = ProtoCodec.readMessage(reader);
        // The message itself is not stored, so getCode is the only view left of it.
        this.code = msg.getString(0x01);
        return null;
    }
}
