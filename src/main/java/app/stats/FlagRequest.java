/*
 * Sends a name plus a one-field ProtoMessage holding a flag to service 12, command 2. The raw name
 * string is written first and the message after it.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;
import app.proto.wire.model.ProtoMessage;

public class FlagRequest extends BaseRequest {
    public String name;
    public boolean flag;

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        // Name is written before the message; changing this order changes the body layout.
        writer.write(name);
        ProtoMessage message = new ProtoMessage();
        // Field 1 carries true as 1 and false as 0.
        message.put(1, flag ? 1 : 0);
        writer.write(message);
        return writer;
    }

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public byte getServiceId() {
        return 12;
    }

    @Override
    public byte getCommandId() {
        return 2;
    }
}
