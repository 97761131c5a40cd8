/*
 * Builds its ProtoMessage once in the constructor from a name and optional time, then writes it as
 * the body for service 6, command 18.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;
import app.proto.wire.model.ProtoMessage;

public class TimedNameRequest extends BaseRequest {
    public ProtoMessage message;
    public String name;

    public TimedNameRequest(String name, long time) {
        // Built at construction, so assigning name later changes getName but not the message
        // already holding the old name.
        message = new ProtoMessage();
        message.put(1, name);
        // Field 3 is added only for a positive time; zero or negative leaves it out.
        if (time > 0) {
            message.put(3, time);
        }
        this.name = name;
    }

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        writer.write(message);
        return writer;
    }

    public String getName() {
        return name;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 18;
    }
}
