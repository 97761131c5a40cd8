/*
 * Uses the layout of KeyedBasePayload, but with a long value and its own code 0x15. MapCodec joins
 * type and key into the string at tag 1, and the value goes at tag 2.
 */
package app.stats;

import app.stats.BaseRequest;
import im.msg.report.MapCodec;
import app.im.client.model.msg.constant.SessionType;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.property.ProtoMessage;

public class KeyedPayload extends BaseRequest {

    public String key;
    public SessionType type;
    public long value;

    @Override
    public byte getKind() {
        return 23;
    }

    @Override
    public BinaryWriter write() {
        String fullKey = MapCodec.encode(type, key);
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage payload = new ProtoMessage();
        payload.set(1, fullKey);
        // value is a primitive, so tag 2 is always written, including when it is zero.
        payload.set(2, value);
        writer.writeMessage(payload);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x15;
    }

    public String getKey() {
        return key;
    }
}
