/*
 * Writes a token string raw, followed by a ProtoMessage with a flag and an extra string, for
 * service 6, command 4.
 */
package app.stats;

import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;
import app.proto.wire.model.ProtoMessage;

public class TokenRequest extends BaseRequest {
    public String token;
    public boolean flag;
    public String extra;

    public TokenRequest(String token) {
        // The one-argument form sends flag 0 and an empty extra.
        this(token, false, "");
    }

    public TokenRequest(String token, boolean flag, String extra) {
        this.token = token;
        this.flag = flag;
        // Null becomes "", so field 2 is always set to a non-null string.
        this.extra = extra == null ? "" : extra;
    }

    @Override
    public BinaryWriter buildBody() {
        BinaryWriter writer = new BinaryWriter();
        // The token precedes the message; the two-part order is the body layout.
        writer.write(token);
        ProtoMessage message = new ProtoMessage();
        message.put(1, flag ? 1 : 0);
        message.put(2, extra);
        writer.write(message);
        return writer;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 4;
    }
}
