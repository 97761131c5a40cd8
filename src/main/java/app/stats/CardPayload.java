/*
 * Builds two ProtoMessage blocks from session fields, under kind 23 and code 0x10. The header
 * holds the type, alias, name, start and end times and description under small integer tags. The
 * tail holds only the note. toRecord rebuilds the same header fields as an ExtendedRecord and
 * leaves the note out.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.model.msg.constant.SessionType;
import app.im.client.model.msg.entity.ExtendedRecord;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.property.ProtoMessage;

public class CardPayload extends BaseRequest {

    public SessionType type;
    public String alias;
    public String name;
    public long startTime;
    public long endTime;
    public String description;
    public String note;

    @Override
    public byte getKind() {
        return 23;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage message = new ProtoMessage();
        // type must be non-null because getValue() is called on it. Tags 0, 2, 1, 7, 12 and 11
        // carry the same fields in RecordPayload and SessionPayload.
        message.set(0, type.getValue());
        message.set(2, alias);
        message.set(1, name);
        message.set(7, startTime);
        message.set(12, endTime);
        message.set(11, description);
        writer.writeMessage(message);
        ProtoMessage tail = new ProtoMessage();
        tail.set(2, note);
        writer.writeMessage(tail);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x10;
    }

    public ExtendedRecord toRecord() {
        return new ExtendedRecord(type, alias, name, startTime, endTime, description);
    }

    public String getNote() {
        return note;
    }
}
