/*
 * Request for service 6, command 23 whose buildBody returns null instead of a writer.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;

public class EmptyRequest extends BaseRequest {
    @Override
    public BinaryWriter buildBody() {
        return null;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 23;
    }
}
