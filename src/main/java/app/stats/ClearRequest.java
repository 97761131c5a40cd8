/*
 * Request with an empty body, sent under service 6, command 26; it carries no fields of its own.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;

public class ClearRequest extends BaseRequest {
    @Override
    public BinaryWriter buildBody() {
        // A new writer with nothing written into it, unlike EmptyRequest, which returns null here.
        return new BinaryWriter();
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 26;
    }
}
