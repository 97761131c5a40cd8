/*
 * Serializes two single bytes and then a length-prefixed list of longs into a BinaryWriter, under
 * kind 4 and code 0x05. The setters fill the fields that write() reads.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.protocol.marshal.pack.BinaryWriter;

import java.util.List;

public class BytesLongsPayload extends BaseRequest {

    public byte firstByte;
    public byte secondByte;
    public List<Long> values;

    @Override
    public byte getKind() {
        return 4;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        writer.writeByte(firstByte);
        writer.writeByte(secondByte);
        // values must be non-null before write() runs, because size() is called on it. An empty
        // list writes a zero length and no longs, and any null element throws when it is unboxed.
        writer.writeLength(values.size());
        for (Long value : values) {
            writer.writeLong(value);
        }
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x05;
    }

    public void setFirstByte(byte firstByte) {
        this.firstByte = firstByte;
    }

    public void setSecondByte(byte secondByte) {
        this.secondByte = secondByte;
    }

    public void setValues(List<Long> values) {
        this.values = values;
    }
}
