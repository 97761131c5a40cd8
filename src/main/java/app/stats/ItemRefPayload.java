/*
 * Writes only the prebuilt ref ProtoMessage, under kind 7 and code 0x0D. The IMMessage field stays
 * out of the output and is kept for callers through getMessage.
 */
package app.stats;

import app.stats.BaseRequest;
import im.msg.report.IMMessage;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.property.ProtoMessage;

public class ItemRefPayload extends BaseRequest {

    public IMMessage message;
    public ProtoMessage ref;

    @Override
    public byte getKind() {
        return 7;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        writer.writeMessage(ref);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x0D;
    }

    public IMMessage getMessage() {
        return message;
    }
}
