/*
 * Writes one ProtoMessage with text at tag 1 and label at tag 11, under kind 7 and code 0x0B. The
 * value field is not serialized and is read only through getValue.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.property.ProtoMessage;

public class TextPayload extends BaseRequest {

    public String text;
    public long value;
    public String label;

    @Override
    public byte getKind() {
        return 7;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage message = new ProtoMessage();
        // text and label are both set without null checks.
        message.set(1, text);
        message.set(11, label);
        writer.writeMessage(message);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x0B;
    }

    public String getText() {
        return text;
    }

    public long getValue() {
        return value;
    }
}
