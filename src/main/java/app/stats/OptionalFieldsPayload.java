/*
 * Packs three optional ids, a priority, an enabled flag and an optional limit into one
 * ProtoMessage, under kind 23 and code 0x0B. The flagged field stays out of the output and is read
 * through isFlagged.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.property.ProtoMessage;

public class OptionalFieldsPayload extends BaseRequest {

    public Long firstId;
    public Long secondId;
    public Long thirdId;
    public int priority;
    public boolean enabled;
    public Integer limit;
    public boolean flagged;

    @Override
    public byte getKind() {
        return 23;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage payload = new ProtoMessage();
        // The boxed fields act as optional: a null id or limit leaves out its tag. The primitive
        // fields priority and enabled are written even when they are 0 or false.
        if (firstId != null) payload.set(1, firstId.longValue());
        if (secondId != null) payload.set(2, secondId.longValue());
        if (thirdId != null) payload.set(3, thirdId.longValue());
        payload.set(4, priority);
        payload.set(5, enabled ? 1 : 0);
        if (limit != null) payload.set(6, limit.intValue());
        writer.writeMessage(payload);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x0B;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
