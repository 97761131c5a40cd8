/*
 * Writes a count followed by one ProtoMessage per ExtendedRecord, under kind 23 and code 0x02. The
 * hasMore flag sits beside the list and is read through isHasMore.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.model.msg.entity.ExtendedRecord;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.property.ProtoMessage;

import java.util.List;

public class EntityListPayload extends BaseRequest {

    public List<ExtendedRecord> records;
    public boolean hasMore;

    @Override
    public byte getKind() {
        return 23;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        // records must be non-null. An empty list writes a zero count and no messages.
        writer.writeLength(records.size());
        for (ExtendedRecord record : records) {
            ProtoMessage payload = new ProtoMessage();
            // Here the sender id goes in exactly as getId() returns it, while ChatPayload converts
            // it to a string first.
            payload.set(0, record.getSender().getId());
            payload.set(2, record.getText());
            payload.set(1, record.getName());
            payload.set(7, record.getTime());
            payload.set(12, record.getDuration());
            payload.set(11, record.getTitle());
            writer.writeMessage(payload);
        }
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x02;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
