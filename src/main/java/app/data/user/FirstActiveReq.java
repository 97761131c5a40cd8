/*
 * Request body carrying platform and channel. It has value equality on both fields: equals and
 * hashCode read through the getters, and canEqual lets equals reject subclasses that override it.
 */
package app.data.user;

import com.milavia.yehou.annotation.NetData;

@NetData
public class FirstActiveReq {
    public String platform;
    public String channel;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FirstActiveReq)) return false;
        FirstActiveReq other = (FirstActiveReq) o;
        // Asks the other object too, so equality stays symmetric when a subclass overrides
        // canEqual.
        if (!other.canEqual(this)) return false;
        Object this$platform = getPlatform();
        Object other$platform = other.getPlatform();
        if ((this$platform == null) ? (other$platform != null) : !this$platform.equals(other$platform)) return false;
        Object this$channel = getChannel();
        Object other$channel = other.getChannel();
        return !((this$channel == null) ? (other$channel != null) : !this$channel.equals(other$channel));
    }

    public String getChannel() {
        return this.channel;
    }

    public String getPlatform() {
        return this.platform;
    }

    @Override
    public int hashCode() {
        int result = 1;
        Object $platform = getPlatform();
        // Prime 59 mixes the fields and a null field contributes 43; with both fields null the
        // hash is (1*59+43)*59+43 = 6061.
        result = result * 59 + (($platform == null) ? 43 : $platform.hashCode());
        Object $channel = getChannel();
        return result * 59 + (($channel == null) ? 43 : $channel.hashCode());
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "FirstActiveReq(platform=" + getPlatform() + ", channel=" + getChannel() + ")";
    }

    public boolean canEqual(Object other) {
        return other instanceof FirstActiveReq;
    }
}
