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

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null) {
            LoginActivity.startLogin(context, false);
            return;
        }

        String host = uri.getAuthority();
        try {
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
     * 打开H5的方法
     */
    public static void openWebPage(Context context, Uri u, String t) {
        String url = u.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebActivity.launchWithTitle(context, t, url);
    }
}
