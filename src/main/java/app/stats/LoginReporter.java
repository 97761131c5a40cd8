/*
 * Reports login timeout and login latency events for the IM server as HTTP POSTs to a report URL.
 * One shared instance is built on first use; its constructor reads the URL and options once, fixes
 * the enabled flag and initializes the HTTP client. Each report method builds the common
 * parameters, adds its event fields and hands the map to send. send checks connectivity, posts the
 * map and only logs the result, so callers get no success or failure back.
 */
package app.stats;

import android.text.TextUtils;

import app.net2.UploadHelper;
import app.stats.config.SdkOptions;
import app.stats.http.HttpReportClient;
import app.stats.log.PushLog;
import app.stats.server.ServerAddresses;
import app.stats.util.ConnectivityUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginReporter {
    /**
     * Fixed at construction; when false, the four report methods return before building any
     * parameters.
     */
    public final boolean enabled;
    public final String sdkTag;

    /**
     * The JVM initializes this nested class, and so builds INSTANCE, only on first access, which
     * happens through getInstance.
     */
    public static class Holder {
        public final static LoginReporter INSTANCE = new LoginReporter();

        public static LoginReporter getInstance() {
            return INSTANCE;
        }
    }

    public static LoginReporter getInstance() {
        return Holder.getInstance();
    }

    private LoginReporter() {
        sdkTag = ServerAddresses.getReportUrl();
        SdkOptions config = AppContext.getOptions();
        // Reporting needs a non-empty report URL and either no options at all or options with
        // reportEnabled set; for example, null options with a null URL give false.
        enabled = (config == null || config.reportEnabled) && !TextUtils.isEmpty(sdkTag);
        // Runs even when reporting is disabled, so the client is set up either way.
        HttpReportClient.getInstance().init(AppContext.getContext());
    }

    public void reportLogin() {
        if(!enabled){
            return;
        }
        UploadHelper uploader = UploadHelper.getInstance();
        String imServer = uploader.getServerAddress();
        // Sends a login_timeout event with type "im", the current IM server address and no room.
        reportLoginTimeout("im", imServer, null);
    }

    public void reportImLatency(long latencyMs){
        if(!enabled){
            return;
        }
        UploadHelper uploader = UploadHelper.getInstance();
        String imServer = uploader.getServerAddress();
        reportLoginLatency("im", imServer, latencyMs, null);
    }

    /**
     * Returns a new mutable map on each call, so callers can add event fields without affecting
     * other reports.
     */
    public final Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", AppContext.getAppKey());
        params.put("uid", AppContext.getUserId());
        params.put("os", "aos");
        params.put("session", AppContext.getSessionId());
        return params;
    }

    public final void reportLoginTimeout(String type, String server, String room) {
        if(!enabled){
            return;
        }
        // A null or empty server address drops the report silently.
        if(TextUtils.isEmpty(server)){
            return;
        }

        Map<String, String> params = baseParams();
        params.put("event", "login_timeout");
        params.put("type", type);
        params.put("server", server);

        // room is optional and the key is left out when it is null or empty.
        if(!TextUtils.isEmpty(room)){
            params.put("room", room);
        }

        send(params, type + " login timeout");
    }

    public final void reportLoginLatency(String type, String server, long latencyVal, String room) {
        if(!enabled){
            return;
        }
        if(TextUtils.isEmpty(server)){
            return;
        }
        Map<String, String> params = baseParams();
        params.put("event", "login_latency");
        params.put("type", type);
        params.put("server", server);
        params.put("login_latency_value", String.valueOf(latencyVal));
        if(!TextUtils.isEmpty(room)){
            params.put("room", room);
        }
        send(params, type + " login latency " + latencyVal);
    }

    /**
     * Logs a warning and drops the report when there is no network; nothing is queued for later.
     */
    public final void send(Map<String, String> params, final String description) {

        if(!ConnectivityUtils.isNetworkAvailable(AppContext.getContext())){
            PushLog.warn("unable to report nim runtime exception, as network is unavailable!");
            return;
        }

        HttpReportClient.getInstance().post(sdkTag, params, new HttpReportClient.Callback(){
            @Override
            public void onResult(String requestUrl, int respCode, Throwable exception) {
                String prefix = "report " + description + " ";
                // Only code 200 counts as success. With type "im" and latency 120, a success logs
                // "report im login latency 120 success!".
                if (respCode == 200) {
                    PushLog.info(prefix + "success!");
                } else {
                    PushLog.info(prefix+"failed, code="+
                            respCode+", e="+(exception==null?null:exception.getMessage()));
                }
            }
        });
    }
}
