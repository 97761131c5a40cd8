/*
 * Request type 3, version 1, that serialises a push token for upload.
 */
package app.push;

import app.push.model.PushToken;
import app.proto.io.BinaryWriter;
import app.proto.message.ProtoMessage;
import app.stats.BaseRequest;

public class MixPushTokenRequest extends BaseRequest {
    public PushToken token;

    public MixPushTokenRequest(PushToken token) {
        this.token = token;
    }

    @Override
    public byte getVersion() {
        return 1;
    }

    @Override
    public BinaryWriter toPacket() {
        BinaryWriter np = new BinaryWriter();
        PushToken t = this.token;
        // A null token still yields a packet: three empty strings and a zero int, with no message
        // in place of the extra.
        if (t == null) {
            np.writeString("");
            np.writeString("");
            np.writeInt(0);
            np.writeString("");
        } else {
            np.writeString(t.getPushType());
            np.writeString(this.token.getToken());
            np.writeInt(0);
            // The token's extra goes inside a message under field 1 rather than as a plain string.
            ProtoMessage proto = new ProtoMessage();
            proto.put(1, this.token.getExtra());
            np.writeMessage(proto);
        }
        return np;
    }

    @Override
    public byte getType() {
        return 3;
    }
}
