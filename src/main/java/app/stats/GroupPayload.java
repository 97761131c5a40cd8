/*
 * Passes a list of prebuilt ProtoMessage items to ProtoCodec.writeList, under kind 23 and code
 * 0x07. The messages list is a separate field that write() does not read; callers reach it only
 * through getMessages.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.model.msg.entity.ChatMessage;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.pack.ProtoCodec;
import app.im.client.protocol.marshal.property.ProtoMessage;

import java.util.List;

public class GroupPayload extends BaseRequest {

    public List<ProtoMessage> items;

    @Override
    public byte getKind() {
        return 23;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        ProtoCodec.writeList(writer, items);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x07;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public List<ChatMessage> messages;
}
