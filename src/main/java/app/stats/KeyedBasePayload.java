/*
 * Folds type and key into one string through MapCodec at tag 1 and adds value at tag 2, under kind
 * 23. The class is abstract and leaves getCode to subclasses such as KeyedSubPayload.
 */
package app.stats;

import app.stats.BaseRequest;
import im.msg.report.MapCodec;
import app.im.client.model.msg.constant.SessionType;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.property.ProtoMessage;

public abstract class KeyedBasePayload extends BaseRequest {

    public String key;
    public SessionType type;
    public String value;

    @Override
    public byte getKind() {
        return 23;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage payload = new ProtoMessage();
        payload.set(1, MapCodec.encode(type, key));
        // A null value leaves tag 2 out entirely.
        if (value != null) payload.set(2, value);
        writer.writeMessage(payload);
        return writer;
    }
}
