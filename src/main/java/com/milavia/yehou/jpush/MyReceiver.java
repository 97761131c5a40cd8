/*
 * Handles broadcasts from the JPush SDK and picks one branch by the intent's action string. Every
 * action is logged along with a dump of its extras from bundleToString. Only the
 * notification-opened branch does more: it starts MainActivity with the push extras and the EXTRA
 * JSON decoded into a HashMap. A catch-all around the dispatch ends onReceive quietly if any step
 * throws.
 */
package com.milavia.yehou.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.milavia.yehou.main.ui.MainActivity;

import app.util.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // The extras are formatted before the action is checked, so every branch below gets
            // the same dump in the log.
            Logger.d("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt returns 0 when the key is absent, so a missing id logs as 0.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                String text = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                String alert = bundle.getString("cn.jpush.android.ALERT");
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                Intent i = new Intent(context, MainActivity.class);
                // Copies every push extra onto the new intent, so MainActivity sees the same keys
                // the receiver got.
                i.putExtras(bundle);
                // MainActivity reads the notification's extra fields as a map under PAYLOAD_KEY.
                i.putExtra("PAYLOAD_KEY", JsonUtils.fromJson(bundle.getString("cn.jpush.android.EXTRA"), HashMap.class));
                // NEW_TASK is needed because a receiver's context is not an Activity. CLEAR_TOP
                // brings an existing MainActivity forward and removes the activities above it
                // instead of stacking a new copy.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the SDK sends no connection flag.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    public static String bundleToString(Bundle bundle) {
        // Builds one line per extra, each starting with a newline; an empty bundle yields an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // This value is stored as an int and CONNECTION_CHANGE as a boolean, so each is read
            // with its typed getter.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA string adds no line at all; it is only logged at info
                // level.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key becomes its own line. For example, {"a":1,"b":"x"}
                    // gives "key:cn.jpush.android.EXTRA, value: [a - 1]" and then "[b - x]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // If parsing fails, lines already appended for other keys are kept and this
                    // key adds nothing.
                    Logger.e("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
