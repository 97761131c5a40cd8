/*
 * Reports whether the WeChat and Alipay apps are present. WeChat is checked through the SDK's own
 * call, and a toast asks the user to install it when it is absent. Alipay is checked by asking the
 * package manager whether an activity handles an alipays scheme link.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.milavia.yehou.MainApplication;
import com.milavia.yehou.R;

//检查是否安装了支付软件
public class AppInstallChecker extends UtilBase {

    public static boolean isWeChatInstalled(IWXAPI wxApi) {
        boolean installed = wxApi.isWXAppInstalled();
        if (!installed) {
            ToastUtils2.showToast(MainApplication.getAppContext().getString(R.string.please_install_wechat));
        }
        return installed;
    }

    public static boolean isAlipayInstalled(Context context) {
        boolean isInstalled;
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A null component means no installed activity accepts the alipays URI, so the result is
        // false.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        isInstalled = componentName != null;
        return isInstalled;
    }
}
