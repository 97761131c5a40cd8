/*
 * Sends one key string in field 0 of a ProtoMessage to service 6, command 22.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;
import app.proto.wire.model.ProtoMessage;

public class KeyRequest extends BaseRequest {
    public String key;

    public KeyRequest(String key) {
        this.key = key;
    }

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage message = new ProtoMessage();
        // Uses field number 0, the same layout SingleStringRequest uses under command 25.
        message.put(0, key);
        writer.write(message);
        return writer;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 22;
    }
}
