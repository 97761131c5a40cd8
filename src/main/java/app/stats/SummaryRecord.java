/*
 * Reads one protobuf message and keeps two of its fields: the string at 0x02 as text and the long
 * at 0x04 as amount.
 */
package app.stats;

import app.stats.Block;
import app.stats.BlockInfo;
import app.stats.proto.wire.message.ProtoMessage;
import app.stats.proto.wire.codec.BinaryReader;
import app.stats.proto.wire.codec.ProtoCodec;

@BlockInfo(id = 0x06, codes = {"18"})
public class SummaryRecord extends Block {

    public String text;
    public long amount;

    public SummaryRecord() {
        super();
    }

    public String getText() {
        return text;
    }

    public long getAmount() {
        return amount;
    }

    @Override
    public BinaryReader parse(BinaryReader reader) throws Exception {
        // The message stays local, so any field other than 0x02 and 0x04 is lost after parse.
        ProtoMessage msg = ProtoCodec.readMessage(reader);
        this.text = msg.getString(0x02);
        this.amount = msg.getLong(0x04);
        return null;
    }
}
