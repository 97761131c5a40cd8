/*
 * Writes name, a type byte and a value back to back, with no ProtoMessage wrapper, for service 12,
 * command 1.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;

public class NamedStringRequest extends BaseRequest {
    public String name;
    public byte type;
    public String value;

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        // The order name, type, value is the body layout; reordering these writes changes what the
        // receiver reads.
        writer.write(name);
        writer.write(type);
        writer.write(value);
        return writer;
    }

    public String getName() {
        return name;
    }

    public byte getType() {
        return type;
    }

    @Override
    public byte getServiceId() {
        return 12;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }
}
