/*
 * Reads a name string, a single code byte, a second string that is thrown away, and then one
 * protobuf message, strictly in that order.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

@BlockInfo(id = 0x0C, codes = {"101"})
public class DeviceInfoBlock extends Block {
    public String name;
    public byte code;
    public ProtoMessage record;

    public DeviceInfoBlock() {
        super();
    }

    public String getName() {
        return name;
    }

    public byte getCode() {
        return code;
    }

    public ProtoMessage getRecord() {
        return record;
    }

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        this.name = reader.readString();
        this.code = reader.readByte();
        // This read must stay even though its value is unused, because it moves the reader past
        // the string that sits before the message.
        reader.readString(); // read and discarded
        this.record = ProtoCodec.readMessage(reader);
        return null;
    }
}
