/*
 * Turns each (long, long) pair into a ProtoMessage with the first value at tag 1 and the second at
 * tag 6. It then hands the built list to ProtoCodec.writeList, under kind 23 and code 0x09.
 */
package app.stats;

import android.util.Pair;

import app.stats.BaseRequest;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.pack.ProtoCodec;
import app.im.client.protocol.marshal.property.ProtoMessage;

import java.util.ArrayList;
import java.util.List;

public class PairRecordPayload extends BaseRequest {

    public List<Pair<Long, Long>> pairs;

    @Override
    public byte getKind() {
        return 23;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        // The list is sized to pairs.size() up front, so pairs must be non-null. A null first or
        // second element in any pair throws when longValue() is called.
        List<ProtoMessage> messages = new ArrayList<>(pairs.size());
        for (Pair<Long, Long> pair : pairs) {
            ProtoMessage payload = new ProtoMessage();
            payload.set(1, pair.first.longValue());
            payload.set(6, pair.second.longValue());
            messages.add(payload);
        }
        ProtoCodec.writeList(writer, messages);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x09;
    }

    public List<Pair<Long, Long>> getPairs() {
        return pairs;
    }
}
