package app.ui.widget;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the MSA device-identifier SDK for the OAID and hands it to the callback when the device
 * supports it.
 */
public class OaidHelper implements IIdentifierListener {
    public final OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void request(Context context) {
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier != null && supplier.isSupported() && callback != null) {
            callback.onOaid(supplier.getOAID());
        }
    }

    public interface OaidCallback {
        void onOaid(String oaid);
    }
}
