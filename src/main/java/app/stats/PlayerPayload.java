/*
 * Serializes a named request whose kind and code both depend on the session type. Team gives kind
 * 8 and code 0x17, SUPER_TEAM gives 21 and 0x0E, and any other type, null included, gives 7 and
 * 0x06. write() emits the name, three longs, the count, flagA and an optional attachment list.
 * flagB, flagC, extra and flagD are held for callers through their getters.
 */
package app.stats;

import app.stats.BaseRequest;
import app.im.client.model.extension.info.ExtraInfo;
import app.im.client.model.msg.constant.SessionType;
import app.im.client.protocol.marshal.pack.BinaryWriter;

public class PlayerPayload extends BaseRequest {

    public String name;
    public SessionType type;
    public long firstLong;
    public long secondLong;
    public long thirdLong;
    public int count;
    public boolean flagA;
    public boolean flagB;
    public app.im.client.model.msg.constant.AttachmentType[] attachments;
    public boolean flagC;
    public ExtraInfo extra;
    public boolean flagD;

    @Override
    public byte getKind() {
        if (type == SessionType.Team) {
            return 8;
        } else if (type == SessionType.SUPER_TEAM) {
            return 21;
        } else {
            return 7;
        }
    }

    @Override
    public byte getCode() {
        if (type == SessionType.Team) {
            return 0x17;
        } else if (type == SessionType.SUPER_TEAM) {
            return 0x0E;
        } else {
            return 0x06;
        }
    }

    @Override
    public BinaryWriter write() {
        BinaryWriter writer = new BinaryWriter();
        // The two team types write the name with a length prefix, while every other type uses
        // writeString.
        if (type == SessionType.Team || type == SessionType.SUPER_TEAM) {
            writer.writeStringWithLength(name);
        } else {
            writer.writeString(name);
        }
        writer.writeLong(firstLong);
        writer.writeLong(secondLong);
        writer.writeLong(thirdLong);
        writer.writeInt(count);
        writer.writeBoolean(flagA);
        // Null or empty attachments write nothing after flagA, not even a zero count. With two
        // attachments, a count of 2 is written, followed by each attachment's code widened to a
        // long.
        if (attachments != null && attachments.length > 0) {
            writer.writeLength(attachments.length);
            for (app.im.client.model.msg.constant.AttachmentType attachment : attachments) {
                writer.writeLong((long) attachment.getCode());
            }
        }
        return writer;
    }

    public boolean isFlagB() {
        return flagB;
    }

    public boolean isFlagC() {
        return flagC;
    }

    public ExtraInfo getExtra() {
        return extra;
    }

    public boolean isFlagD() {
        return flagD;
    }
}
