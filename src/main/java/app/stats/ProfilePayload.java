/*
 * Writes a header ProtoMessage with the session type, alias, account, start time, duration and
 * description. It then writes a body with the owner id, expiry, score, rank, and active as 0 or 1,
 * under kind 23 and code 0x01. The enabled field is not written and is read through isEnabled.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.model.msg.constant.SessionType;
import app.im.client.protocol.marshal.pack.BinaryWriter;
import app.im.client.protocol.marshal.property.ProtoMessage;
import app.im.client.util.Clock;

public class ProfilePayload extends BaseRequest {

    public long ownerId;
    public String account;
    public SessionType type;
    public String alias;
    public long startTime;
    public String description;
    public long duration;
    public long expireTime;
    public long score;
    public int rank;
    public boolean active;
    public boolean enabled;

    @Override
    public byte getKind() {
        return 23;
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage header = new ProtoMessage();
        // type must be non-null because getValue() is called on it. The header reuses
        // CardPayload's tags, but puts account at tag 1 and duration at tag 12.
        header.set(0, type.getValue());
        header.set(2, alias);
        header.set(1, account);
        header.set(7, startTime);
        header.set(12, duration);
        header.set(11, description);
        writer.writeMessage(header);
        // In the body, an expireTime of 0 or -5 is not positive, so Clock.now() + 3600000 is sent
        // at tag 2 instead. An expireTime of 5000 is sent unchanged.
        ProtoMessage body = new ProtoMessage();
        body.set(1, ownerId);
        // without a positive expiry, expire one hour from now
        body.set(2, expireTime > 0 ? expireTime : Clock.now() + 3600000L);
        body.set(3, score);
        body.set(4, rank);
        body.set(5, active ? 1 : 0);
        writer.writeMessage(body);
        return writer;
    }

    @Override
    public byte getCode() {
        return 0x01;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
