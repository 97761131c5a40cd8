/*
 * Packs one Parcelable or Serializable object into an android.os.Message under the bundle key
 * "IPC" and reads it back on the receiving side. The sender should use buildMessage, and the
 * receiver should use the getter that matches how the object was stored.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import java.io.Serializable;

public class IpcHelper {

    public static Message buildMessage(int what, Object obj) {
        Message msg = Message.obtain(null, what);
        if (obj != null) {
            Bundle bundle = new Bundle();
            // Parcelable is checked first, so an object that is both must be read back with
            // getParcelableData. An object that is neither still gets an empty bundle.
            if (obj instanceof Parcelable) {
                bundle.putParcelable("IPC", (Parcelable) obj);
            } else if (obj instanceof Serializable) {
                bundle.putSerializable("IPC", (Serializable)obj);
            }
            msg.setData(bundle);
        }
        return msg;
    }

    public static Serializable getSerializableData(Message msg) {
        /** 设置类加载器，以便还原自定义类型 **/
        msg.getData().setClassLoader(IpcHelper.class.getClassLoader());
        // Returns null when the message carries no "IPC" entry, because getData creates an empty
        // bundle if none is set.
        return msg.getData().getSerializable("IPC");
    }

    public static <T extends Parcelable> T getParcelableData(Message msg) {
        /** 设置类加载器，以便还原自定义类型 **/
        msg.getData().setClassLoader(IpcHelper.class.getClassLoader());
        return msg.getData().getParcelable("IPC");
    }

}
