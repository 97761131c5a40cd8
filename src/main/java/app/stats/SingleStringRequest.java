/*
 * Sends one value string in field 0 of a ProtoMessage to service 6, command 25.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;
import app.proto.wire.model.ProtoMessage;

public class SingleStringRequest extends BaseRequest {
    public String value;

    public SingleStringRequest(String value) {
        this.value = value;
    }

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage message = new ProtoMessage();
        // Field 0 matches KeyRequest's layout; the two differ only in command number.
        message.put(0, value);
        writer.write(message);
        return writer;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 25;
    }
}
