/*
 * Routes an incoming link URI by its authority, once a user is logged in. With no logged-in user,
 * the caller is sent to login instead. A "share" link posts the integer event 6 on the event bus.
 * An "openurl" link opens its url query parameter in the in-app web page, but only when ApiClient
 * accepts that URL.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.milavia.yehou.login.ui.LoginActivity;
import com.milavia.yehou.main.me.ui.WebActivity;

import app.config.UserSession;
import app.model.UserInfo;
import app.net.ApiClient;

public class SchemaDispatcher {
    public static String TAG = "SchemaManager";

    /**
     * 外部跳转统一入口
     */
    public static void dispatchSchema(Activity context, Uri uri) {
        Log.e(TAG, "dispatchSchema()-uri = " + uri);

        if (uri == null) {
            return;
        }

        // The login check runs before the host is read, so even a "share" link from a logged-out
        // user only opens login, with false as the second argument.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null) {
            LoginActivity.startLogin(context, false);
            return;
        }

        String host = uri.getAuthority();
        try {
            // A String switch calls hashCode, so a URI with no authority throws
            // NullPointerException here, which the catch below prints. Hosts other than the two
            // cases do nothing.
            switch (host) {
                case "share":
                    EventBus.getInstance().post(Integer.valueOf(6));
                    break;
                case "openurl":
                    openWebPage(context, uri, "");
                    break;
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开H5的方法; a link opens only http or https pages on the server's own host
     */
    public static void openWebPage(Context context, Uri u, String t) {
        String url = u.getQueryParameter("url");
        if (TextUtils.isEmpty(url) || !ApiClient.isServerPage(url)) {
            return;
        }
        WebActivity.launchWithTitle(context, t, url);
    }
}
