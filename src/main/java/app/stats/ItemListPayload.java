/*
 * Writes a count and then each prebuilt ProtoMessage in list order, under kind 7 and code 0x19.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.property.ProtoMessage;
import app.im.client.util.CollectionUtil;

import java.util.List;

public class ItemListPayload extends BaseRequest {

    public List<ProtoMessage> items;

    @Override
    public byte getKind() {
        return 7;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        // When CollectionUtil.isEmpty reports no items, the writer is returned with nothing
        // written, not even a zero count.
        if (CollectionUtil.isEmpty(items)) {
            return writer;
        }
        writer.writeLength(items.size());
        for (ProtoMessage item : items) {
            writer.writeMessage(item);
        }
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x19;
    }

    public List<ProtoMessage> getItems() {
        return items;
    }
}
