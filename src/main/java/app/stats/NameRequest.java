/*
 * Sends one name string in field 1 of a ProtoMessage to service 6, command 24.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;
import app.proto.wire.model.ProtoMessage;

public class NameRequest extends BaseRequest {
    public String name;

    public NameRequest(String name) {
        this.name = name;
    }

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage message = new ProtoMessage();
        // Field 1, not 0, unlike KeyRequest and SingleStringRequest.
        message.put(1, name);
        writer.write(message);
        return writer;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 24;
    }
}
