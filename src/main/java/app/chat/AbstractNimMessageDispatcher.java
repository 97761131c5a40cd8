/*
 * Parses the JSON string stored under the remote extension key of an incoming chat message into a
 * MessageData and stamps it with the message time. It then hands text, image, audio, video and
 * location messages to the subclass hook. Other attachment types are dropped. For attachment
 * messages the attachment is also serialized to JSON first. When entered through dispatchMessage,
 * any exception, such as a missing key or bad JSON, is caught and printed.
 */
package app.chat;

import app.net.model.MessageData;
import app.stats.im.msg.constant.AttachmentType;
import app.stats.im.msg.model.ChatMessage;
import app.util.JsonUtils;
import app.util.LogUtils2;

/**
 * 消息分发
 */
public abstract class AbstractNimMessageDispatcher {
    public String tag = "AbsNimMsgController";

    public void dispatchMessage(ChatMessage imMessage) {
        try {
            String textStr = (String) imMessage.getRemoteExtension().get("NIM_EXTENSION_KEY");
            LogUtils2.d(tag, "dispatchTypeMessage-textStr = " + textStr);

            if (imMessage == null) {
                return;
            }
            dispatchTypeMessage(imMessage, textStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息转发
     */
    public final void dispatchTypeMessage(ChatMessage imMessage, String textStr) {
        MessageData message = JsonUtils.fromJson(textStr, MessageData.class);
        message.time = imMessage.getTime();
        // msgType is forced to 0 for every dispatched message, whatever the JSON held.
        message.msgType = 0;

        //开始消息分发
        AttachmentType msgType = imMessage.getAttachmentType();
        LogUtils2.d(tag, "dispatchTypeMessage-msgType = " + msgType);
        switch (msgType) {
        case text:
                //交由子类处理
                dispatchTypedMessage(imMessage, message, textStr);
            break;
        case image:
        case audio:
        case video:
        case location:
            //附件适配处理，统一为json格式
            message.msgAttachment = imMessage.getAttachment().toJson(false);
            //交由子类处理
            dispatchTypedMessage(imMessage, message, textStr);
            break;
        default:
            break;
        }
    }

    /**
     * Subclass hook that receives the raw message, the parsed MessageData and the original JSON
     * string.
     */
    public abstract void dispatchTypedMessage(ChatMessage imMessage, MessageData message,
            String textStr);
}
