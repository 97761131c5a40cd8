/*
 * Packs an index, name and value into fields 1 to 3 of a ProtoMessage at construction and sends it
 * as the body for service 6, command 17.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;
import app.proto.wire.model.ProtoMessage;

public class TripleRequest extends BaseRequest {
    public ProtoMessage message;

    public TripleRequest(int index, String name, String value) {
        // Fixed once built; the arguments are not kept as fields, so the body cannot change after
        // construction.
        message = new ProtoMessage();
        message.put(1, index);
        message.put(2, name);
        message.put(3, value);
    }

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        writer.write(message);
        return writer;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 17;
    }
}
