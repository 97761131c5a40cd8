/*
 * Batches receive reports for peer-to-peer messages and posts them as a JSON array over HTTP.
 * addMessage stamps each message with the elapsed-realtime clock and queues it; the queue is
 * flushed once it holds five entries or when the background timer fires every ten seconds. Both
 * flush paths hold lock, and the queue is cleared only after a 200 response, so a failed batch is
 * sent again on the next flush.
 */
package im.msg.report;

import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;

import app.stats.AppContext;
import app.stats.core.base.log.impl.AppLogger;
import app.stats.core.env.EnvConfig;
import app.stats.core.model.message.constant.SessionType;
import app.stats.core.net.http.client.HttpClient;
import app.stats.core.util.Clock;
import app.stats.core.util.CollectionUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReporter {

    public static final ArrayList<Pair<IMMessage, Long>> pendingMessages = new ArrayList<>(8);

    public static final Object lock = new Object();
    public static ScheduledExecutorService reportTimer = null;

    public static void startTimer() {
        if (!AppContext.isEnabled()) return;
        if (reportTimer != null) return;
        AppLogger.info("MessageReporter", "start msg report timer");
        reportTimer = Executors.newScheduledThreadPool(1);
        // An initial delay of 0 attempts a flush right away, and the fixed delay counts ten
        // seconds from the end of each run.
        reportTimer.scheduleWithFixedDelay(() -> {
            synchronized (lock) {
                if (!CollectionUtil.isEmpty(pendingMessages)) reportPending();
            }
        }, 0, 10000, TimeUnit.MILLISECONDS);
    }

    /**
     * Shutting down cancels further periodic runs, and the null reset lets a later startTimer
     * build a new executor.
     */
    public static void stopTimer() {
        if (reportTimer == null) return;
        reportTimer.shutdown();
        reportTimer = null;
    }

    /**
     * Callers must hold lock, since the list is read and cleared here without it. A non-positive
     * server offset aborts the flush and resets the clock offset, leaving the queue intact for a
     * later attempt.
     */
    public static void reportPending() {
        if (CollectionUtil.isEmpty(pendingMessages)) return;

        long offset = Clock.getServerTimeOffset();
        if (offset <= 0) {
            Clock.setOffset(null);
            return;
        }

        JSONArray array = new JSONArray();
        for (Pair<IMMessage, Long> pair : pendingMessages) {
            IMMessage msg = pair.first;
            // elapsed-realtime stamp shifted by the clock offset
            long localTime = pair.second + offset;
            // For example, a stamp of 5000 with an offset of 1000000 gives a receiveTime of
            // 1005000; skipped entries are still dropped when the batch is cleared.
            if (msg == null || localTime <= 0) continue;
            JSONObject json = new JSONObject();
            try {
                json.putOpt("accid", AppContext.getAccid());
                json.putOpt("fromAccid", msg.getFromAccount());
                json.putOpt("msgId", msg.getMessageId());
                json.putOpt("serverTime", msg.getTime());
                json.putOpt("receiveTime", localTime);
                json.putOpt("sessionId", msg.getSessionId());
                json.putOpt("platform", "AOS");
                json.putOpt("sdk_ver", "8.3.0");
                json.putOpt("manufactor", Build.MANUFACTURER);
                json.putOpt("appkey", AppContext.getAppKey());
                json.putOpt("env", EnvConfig.isPreview() || EnvConfig.isSandbox() ? "test" : "online");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(json);
        }

        AppLogger.info("MessageReporter", "report msg, len=" + array.length());
        HttpClient.Response response = HttpClient.post("https://statistic.report.example/statics/report/im/sdk/msgreceived", null, array);
        if (response != null && response.code == 200) pendingMessages.clear();
        AppLogger.info("MessageReporter", "report msg result, code=" + (response != null ? String.valueOf(response.code) : "null"));
    }

    public static void addMessage(IMMessage msg) {
        if (!AppContext.isEnabled() || msg.getSessionType() != SessionType.P2P) return;
        long now = SystemClock.elapsedRealtime();
        synchronized (lock) {
            pendingMessages.add(new Pair<>(msg, now));
            // Flushing inline at five entries runs the HTTP post on the caller's thread while lock
            // is held.
            if (pendingMessages.size() >= 5)
                reportPending();
        }
    }
}
