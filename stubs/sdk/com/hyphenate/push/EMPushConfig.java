// Stand-in for the Easemob IM SDK's EMPushConfig: the vendor push channels the app enables.
package com.hyphenate.push;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

public class EMPushConfig {
    private final Set<EMPushType> enabledTypes;

    EMPushConfig(Set<EMPushType> enabledTypes) {
        this.enabledTypes = enabledTypes;
    }

    boolean isEnabled(EMPushType type) {
        return enabledTypes.contains(type);
    }

    @Override
    public String toString() {
        return "EMPushConfig" + enabledTypes;
    }

    public static class Builder {
        private final Set<EMPushType> types = EnumSet.of(EMPushType.NORMAL);

        public Builder(Context context) {
        }

        public Builder enableVivoPush() {
            types.add(EMPushType.VIVOPUSH);
            return this;
        }

        /**
         * The app id and key are dropped here, and so is the Builder's context, whereas the SDK's
         * builder keeps them to register the device with that vendor's push service.
         */
        public Builder enableMiPush(String appId, String appKey) {
            types.add(EMPushType.MIPUSH);
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            types.add(EMPushType.OPPOPUSH);
            return this;
        }

        public Builder enableHWPush() {
            types.add(EMPushType.HMSPUSH);
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(EnumSet.copyOf(types));
        }
    }
}
