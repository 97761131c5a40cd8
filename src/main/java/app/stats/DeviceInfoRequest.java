/*
 * Describes a channel to service 14, command 1, as one ProtoMessage. buildBody first loads channel
 * from the application context and then reads its properties into numbered fields, so the caller
 * must set channel before the body is built.
 */
package app.stats;

import android.text.TextUtils;

import app.channel.ChannelInfo;
import app.stats.BaseRequest;
import app.proto.wire.io.BinaryWriter;
import app.proto.wire.model.ProtoMessage;
import app.util.ContextHolder;

public class DeviceInfoRequest extends BaseRequest {
    public ChannelInfo channel;

    @Override
    public BinaryWriter buildBody() {
        // Loading must come before every getter below, or they would read whatever channel held
        // before the load; a null channel fails here.
        channel.load(ContextHolder.get());
        BinaryWriter writer = new BinaryWriter();
        ProtoMessage message = new ProtoMessage();
        message.put(1, channel.getType());
        message.put(2, channel.getName());
        message.put(3, channel.getKey());
        // isEmpty treats null and "" alike, so field 4 is left out entirely rather than sent
        // blank.
        if (!TextUtils.isEmpty(channel.getConfig())) {
            message.put(4, channel.getConfig());
        }
        message.put(5, channel.getVersion());
        // Enabled maps to 1 and disabled to 2, not 0, while debug in field 7 uses 1 and 0.
        message.put(6, channel.isEnabled() ? 1 : 2);
        message.put(7, channel.isDebug() ? 1 : 0);
        writer.write(message);
        return writer;
    }

    public ChannelInfo getChannel() {
        return channel;
    }

    @Override
    public byte getServiceId() {
        return 14;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }
}
