/*
 * Reads one protobuf message and keeps only its string at field number 0 as the label, discarding
 * the rest.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

@BlockInfo(id = 0x06, codes = {"24"})
public class LabelRecord extends Block {

    // Stays null until parse runs.
    public String label;

    public LabelRecord() {
        super();
    }

    public String getLabel() {
        return label;
    }

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        ProtoMessage msg = ProtoCodec.readMessage(reader);
        this.label = msg.getString(0);
        return null;
    }
}
