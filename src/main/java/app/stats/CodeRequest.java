/*
 * Request whose body is just the name string written straight to the writer, sent under service 6,
 * command 15. The code field is held alongside but never written into the body.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;

public class CodeRequest extends BaseRequest {
    public String name;
    public int code;

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        // Only name goes on the wire; it is written raw, not wrapped in a ProtoMessage.
        writer.write(name);
        return writer;
    }

    /**
     * Exposes code, which buildBody does not write.
     */
    public int getCode() {
        return code;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 15;
    }
}
