/*
 * Takes batches of incoming IM messages, logs each one as JSON and queues it on a dedicated
 * background looper, so that dispatching happens off the caller's thread, one message at a time,
 * in arrival order. MessageHandler takes each queued message and passes it to dispatchMessage.
 * dispatchTypedMessage handles a ChatMessage by its subtype: it copies attachment fields out of
 * the JSON attachment, stores the message through DbDao, and posts it on RxBus under a tag chosen
 * for that subtype.
 */
package app.chat;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.hwangjr.rxbus.RxBus;

import app.db.DbDao;
import app.model.AudioAttachment;
import app.model.LocationAttachment;
import app.model.VideoAttachment;
import app.model.message.ChatMessage;
import app.net.model.UploadFile;
import app.util.JsonUtils;
import app.util.LogUtils2;
import im.core.EventObserver;
import im.core.msg.model.IncomingMessage;

import java.util.List;

public class NimMessageController
        extends AbstractNimMessageDispatcher
        implements EventObserver<List<IncomingMessage>> {
    public String logTag = "NimMsgController";
    /**
     * Both fields are assigned once in the constructor; volatile lets threads other than the
     * constructing one see the assigned values.
     */
    public volatile Looper looper;
    public volatile MessageHandler messageHandler;

    public NimMessageController() {
        HandlerThread thread = new HandlerThread("NimMsgController");
        // HandlerThread.getLooper returns null for a thread that has not been started, so start
        // must come first; once the thread is started, getLooper waits until the looper exists.
        thread.start();
        looper = thread.getLooper();
        messageHandler = new MessageHandler(looper);
    }

    /**
     * Sending the message puts it at the back of the background looper's queue, and handleMessage
     * then runs for it on that thread after every earlier message. A null message is still queued
     * and reaches the handler as a null obj.
     */
    public void enqueueMessage(IncomingMessage message) {
        if(messageHandler != null) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = message;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onEvent(List<IncomingMessage> messages) {
        // A null batch is ignored, but null elements inside a non-null list are still logged and
        // queued.
        if(messages == null) return;
        for(IncomingMessage message : messages) {
            String textStr = JsonUtils.toJson(message);
            LogUtils2.log(logTag, "onEvent-textStr = " + textStr);
            enqueueMessage(message);
        }
    }

    @Override
    public void dispatchTypedMessage(IncomingMessage rawMessage, ChatMessage message, String textStr) {
        LogUtils2.log(NimMessageController.class.getSimpleName(),
                "dispatchCommonMessage-nimMessage = " + JsonUtils.toJson(message));

        // Only subtypes 11 to 17 are handled; any other subtype falls out of the switch with no
        // database insert and no event.
        switch (message.subtype) {
            // Subtype 11 has no attachment to parse, so the message is stored and posted as it
            // arrived.
            case 11:
            {
                // 插入数据库
                DbDao.getInstance().insertChatMessage(message);
                RxBus.get().post("MESSAGE_NEW_USER_MSG", message);
            }
            break;
            case 12://图片消息(普通)
            {
                UploadFile uploadFile = JsonUtils.fromJson(message.msgAttachment, UploadFile.class);
                // When fromJson yields null, imgPath keeps its previous value, and the message is
                // still stored and posted.
                if(uploadFile != null) {
                    message.imgPath = uploadFile.url;
                }
                // 插入数据库
                DbDao.getInstance().insertChatMessage(message);
                RxBus.get().post("MESSAGE_NEW_IMAGE_MSG", message);
            }
            break;
            case 13:    //阅后即焚图片
            {
                // Parsing here is the same as for subtype 12; only the RxBus tag differs.
                UploadFile uploadFile = JsonUtils.fromJson(message.msgAttachment, UploadFile.class);
                if(uploadFile != null) {
                    message.imgPath = uploadFile.url;
                }
                // 插入数据库
                DbDao.getInstance().insertChatMessage(message);
                RxBus.get().post("MESSAGE_NEW_BURN_IMAGE_MSG", message);
            }
            break;
            case 14://表情贴纸图片

                // 插入数据库
                DbDao.getInstance().insertChatMessage(message);
                RxBus.get().post("MESSAGE_NEW_STICKER_IMAGE_MSG", message);

                break;
            case 15://语音消息
            {
                // The attachment's dur field becomes audioDuration; if parsing yields null, both
                // audio fields stay as they were.
                AudioAttachment audioAttachment = JsonUtils.fromJson(message.msgAttachment, AudioAttachment.class);
                if(audioAttachment != null) {
                    message.audioUrl = audioAttachment.url;
                    message.audioDuration = audioAttachment.dur;
                }

                // 插入数据库
                DbDao.getInstance().insertChatMessage(message);
                RxBus.get().post("MESSAGE_NEW_AUDIO_MSG", message);
            }
            break;
            case 16://视频消息
            {
                VideoAttachment attachment = JsonUtils.fromJson(message.msgAttachment, VideoAttachment.class);
                if(attachment != null) {
                    message.videoPath = attachment.url;
                    message.videoDuration = attachment.duration;
                }

                // 插入数据库
                DbDao.getInstance().insertChatMessage(message);
                RxBus.get().post("MESSAGE_NEW_VIDEO_MSG", message);
            }
            break;
            case 17://地址消息
            {
                // lat goes to latitude, lng to longitude and title to address; a null parse leaves
                // all three unchanged.
                LocationAttachment attachment = JsonUtils.fromJson(message.msgAttachment, LocationAttachment.class);
                if(attachment != null) {
                    message.latitude = attachment.lat;    //纬度
                    message.longitude = attachment.lng;    //经度
                    message.address = attachment.title;
                }
                // 插入数据库
                DbDao.getInstance().insertChatMessage(message);
                RxBus.get().post("MESSAGE_NEW_ADDRESS_MSG", message);
            }
            break;
        }
    }

    /**
     * Runs on the looper it is given, which is the controller's background thread, so each
     * dispatch finishes before the next one starts.
     */
    public final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the IncomingMessage that enqueueMessage attached.
            IncomingMessage message = (IncomingMessage) msg.obj;
            dispatchMessage(message);
        }
    }
}
