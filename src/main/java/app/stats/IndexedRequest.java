/*
 * Body for service 6, command 1: an index written raw, followed by a ProtoMessage holding the name
 * and, when positive, a time. Fields are set by the constructor and read when buildBody runs.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;
import app.proto.wire.model.ProtoMessage;

public class IndexedRequest extends BaseRequest {
    public int index;
    public String name;
    public long time;

    public IndexedRequest(int index, String name, long time) {
        this.index = index;
        this.name = name;
        this.time = time;
    }

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage message = new ProtoMessage();
        // Zero or negative time leaves field 7 out, so only a positive time is sent.
        if (time > 0) {
            message.put(7, time);
        }
        message.put(8, name);
        // The message is built first but written second; the index always comes before it on the
        // wire.
        writer.write(index);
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
        return 1;
    }
}
