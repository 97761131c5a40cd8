/*
 * Holds a session type, name and id that are fixed in the constructor and cannot change
 * afterwards. write() emits them in that order as a byte, a string and a long, under kind 7 and
 * code 0x10.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.model.msg.constant.SessionType;
import app.im.client.protocol.marshal.pack.BinaryWriter;

public class TypedNamedPayload extends BaseRequest {

    public final SessionType type;
    public final String name;
    public final long id;

    public TypedNamedPayload(SessionType type, String name, long id) {
        this.type = type;
        this.name = name;
        this.id = id;
    }

    @Override
    public byte getKind() {
        return 7;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        // type must be non-null. Its getValue() result is cast to a byte, so only the low eight
        // bits remain; for example, 300 would become 44.
        writer.writeByte((byte) type.getValue());
        writer.writeString(name);
        writer.writeLong(id);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x10;
    }

    public String getName() {
        return name;
    }

    public SessionType getSessionType() {
        return type;
    }

    public long getId() {
        return id;
    }
}
