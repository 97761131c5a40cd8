/*
 * Wraps a prebuilt ProtoMessage as the whole body for service 12, command 3.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;
import app.proto.wire.model.ProtoMessage;

public class RecordRequest extends BaseRequest {
    public ProtoMessage record;

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        // The record is written as given; the caller must set it before buildBody runs.
        writer.write(record);
        return writer;
    }

    public ProtoMessage getRecord() {
        return record;
    }

    @Override
    public byte getServiceId() {
        return 12;
    }

    @Override
    public byte getCommandId() {
        return 3;
    }
}
