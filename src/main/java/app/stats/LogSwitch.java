/*
 * Switches PushLog on or off by re-initializing it with the flag, the log storage directory, the
 * constant 4 and the SDK log tag.
 */
package app.stats;

import app.stats.log.PushLog;
import app.stats.util.storage.StorageType;
import app.stats.util.storage.StorageUtil;

public class LogSwitch {
    public static void setEnabled(boolean enabled) {
        PushLog.init(enabled, StorageUtil.getDirectory(StorageType.TYPE_LOG), 4, SdkState.getLogTag());
    }
}
