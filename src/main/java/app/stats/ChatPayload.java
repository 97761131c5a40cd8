/*
 * Serializes an IMMessage and its delivery metadata as two ProtoMessage blocks under kind 23 and
 * code 0x03. The first block comes from the message's sender id, text, encoded id, time, duration
 * and title. The second carries the sequence, an optional reason and two 0/1 flags. Only when
 * expanded is set does it also carry an optional title, subtitle and encoded params. Getters
 * expose the message, sequence and reason.
 */
package app.stats;

import app.stats.BaseRequest;
import im.msg.report.IMMessage;
import im.msg.report.IdEncoder;
import im.msg.report.MapCodec;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.property.ProtoMessage;

import java.util.Map;

public class ChatPayload extends BaseRequest {

    public IMMessage message;
    public long sequence;
    public String reason;
    public boolean expanded;
    public boolean pinned;
    public String title;
    public String subtitle;
    public Map<String, Object> params;

    @Override
    public byte getKind() {
        return 23;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage payload = new ProtoMessage();
        // message and its sender must be non-null. The sender id is written as its decimal string,
        // so 42 becomes "42".
        payload.set(0, String.valueOf(message.getSender().getId()));
        payload.set(2, message.getText());
        payload.set(1, IdEncoder.encode(message));
        payload.set(7, message.getTime());
        payload.set(12, message.getDuration());
        payload.set(11, message.getTitle());
        writer.writeMessage(payload);
        ProtoMessage tail = new ProtoMessage();
        tail.set(2, sequence);
        if (reason != null) tail.set(4, reason);
        tail.set(5, expanded ? 1 : 0);
        tail.set(6, pinned ? 1 : 0);
        // When expanded is false, tags 7, 8 and 9 are left out even if title, subtitle or params
        // hold values.
        if (expanded) {
            if (title != null) tail.set(7, title);
            if (subtitle != null) tail.set(8, subtitle);
            if (params != null) tail.set(9, MapCodec.encode(params));
        }
        writer.writeMessage(tail);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x03;
    }

    public IMMessage getMessage() {
        return message;
    }

    public long getSequence() {
        return sequence;
    }

    public String getReason() {
        return reason;
    }
}
