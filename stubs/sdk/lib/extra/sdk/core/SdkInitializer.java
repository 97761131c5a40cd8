// Stand-in for an outside SDK that the app only initialises; the SDK itself is not named in the code.
package lib.extra.sdk.core;

import android.content.Context;

public class SdkInitializer {
    public static Context context;

    public static void init(Context context) {
        SdkInitializer.context = context.getApplicationContext();
    }
}
