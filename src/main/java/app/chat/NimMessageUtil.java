/*
 * Builds peer-to-peer video chat messages, adds push settings, and hands them to NimManager for
 * sending. The video's duration, width and height are read by opening the file with MediaPlayer;
 * if that fails, all three are zero. Push content and payload come from NimManager's PushConfig,
 * and nothing push-related is added when it is unset.
 */
package app.chat;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.milavia.yehou.MainApplication;

import app.stats.im.msg.MessageFactory;
import app.stats.im.msg.constant.SessionType;
import app.stats.im.msg.model.ChatMessage;
import app.stats.im.msg.model.PushConfigInfo;
import app.util.LogUtils2;
import app.util.ResourceUtil;

import java.io.File;
import java.util.Map;

public class NimMessageUtil {

    public static String tag = "NimMessageUtil";

    /**
     * 拼接推送相关属性
     */
    public static void appendPushConfig2(ChatMessage imMessage) {
        LogUtils2.d(tag, "appendPushConfig()......");
        // The early return also skips createPushConfig, so without a PushConfig the message gets
        // no push settings at all.
        PushConfig customConfig = NimManager.getInstance().getPushConfig();
        if (customConfig == null) {
            LogUtils2.d(tag, "appendPushConfig-customConfig == null");
            return;
        }

        //推送相关
        String contentType = customConfig.getPushContent(imMessage);
        Map<String, Object> payload = customConfig.getPushPayload(imMessage);
        // A null or empty content falls back to a string resource.
        imMessage.setPushContent(TextUtils.isEmpty(contentType) ? ResourceUtil.getString(2131887118) : contentType);
        if (payload != null) {
            imMessage.setPushPayload(payload);
            LogUtils2.d(tag, "appendPushConfig()......payload = " + payload);
        }

        //推送设置
        imMessage.setPushConfigInfo(createPushConfig());
    }

    /**
     * 视频消息
     */
    public static ChatMessage createVideoMessage(String account, String videoPath) {
        // Push data is attached before the send, so the sender sees the finished message.
        ChatMessage imMessage = buildVideoMessage(account, videoPath);
        appendPushConfig2(imMessage);

        //发送消息
        NimManager.getInstance().sendVideoMessage(imMessage);
        return imMessage;
    }

    public static ChatMessage buildVideoMessage(String account, String videoPath) {
        LogUtils2.d(tag, "obtainVideoChat-videoPath = " + videoPath);

        SessionType sessionType = SessionType.P2P;
        File file = new File(videoPath);
        // A missing file is only logged; MediaPlayer.create then returns null and the metadata
        // below becomes zero.
        if (!file.exists()) {
            LogUtils2.d(tag, "obtainVideoChat-file.exists() = " + file.exists());
        }

        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = MediaPlayer.create(MainApplication.getAppContext(), Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        if (mediaPlayer != null) {
            // Released right after the metadata is read, since only the numbers are needed.
            mediaPlayer.release();
        }

        ChatMessage chatVideo = MessageFactory.create(account, sessionType, file, duration, width, height, null);
        return chatVideo;
    }

    /**
     * 构造推送设置
     */
    public static PushConfigInfo createPushConfig() {
        // Only enablePush is set; the other fields keep their defaults.
        PushConfigInfo info = new PushConfigInfo();
        info.enablePush = NimManager.getInstance().isEnablePush2();
        return info;
    }
}
