/*
 * Supplies, for each outgoing message, the push payload map and push text that
 * NimMessageUtil.appendPushConfig2 copies onto it.
 */
package app.chat;

import com.milavia.yehou.annotation.NetData;

import app.stats.im.msg.model.ChatMessage;

import java.util.Map;

/**
 * 消息推送设置
 */
@NetData
public interface PushConfig {
    public Map<String, Object> getPushPayload(ChatMessage message);

    public String getPushContent(ChatMessage message);
}
