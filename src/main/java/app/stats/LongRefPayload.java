/*
 * Writes a raw long and then an ObjectRef through writeObject, under kind 4 and code 0x03. The
 * setters fill the two fields that write() reads in that order.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.protocol.marshal.ObjectRef;
import app.im.client.protocol.marshal.pack.BinaryWriter;

public class LongRefPayload extends BaseRequest {

    public long value;
    public ObjectRef ref;

    @Override
    public byte getKind() {
        return 4;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        writer.writeLong(value);
        writer.writeObject(ref);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x03;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setRef(ObjectRef ref) {
        this.ref = ref;
    }
}
