// Stand-in for the Easemob IM SDK's EMMessage: a message kept in the in-process store that EMChatManager runs.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM}

    public enum Direct {SEND, RECEIVE}

    public enum Status {CREATE, INPROGRESS, SUCCESS, FAIL}

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Type type;
    private Direct direct;
    private String msgId;
    private long msgTime;
    private String from;
    private String to;
    private EMMessageBody body;
    private Status status = Status.CREATE;
    private boolean unread;
    private boolean listened;
    private Map<String, Object> attributes = new HashMap<>();
    EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        msgTime = System.currentTimeMillis();
        msgId = msgTime + "-" + SEQUENCE.incrementAndGet();
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        EMMessage message = createSendMessage(type);
        message.body = body;
        message.to = to;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    /**
     * The sendOriginalImage flag is ignored here; in the Easemob SDK, false lets the image be
     * compressed before upload, while this stub keeps the given file as it is.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return createSendMessage(Type.IMAGE, new EMImageMessageBody(new File(filePath)), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(new File(filePath), timeLength), to);
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        return createSendMessage(Type.VIDEO, new EMVideoMessageBody(new File(videoPath), thumbPath, timeLength), to);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return createSendMessage(Type.LOCATION, new EMLocationMessageBody(address, latitude, longitude), to);
    }

    /** The recipient's own copy: same id and time, received, unread, with its own body params and attributes. */
    EMMessage copyForRecipient() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.from = from;
        copy.to = to;
        copy.body = body == null ? null : body.copy();
        copy.status = Status.SUCCESS;
        copy.unread = true;
        copy.attributes = new HashMap<>(attributes);
        return copy;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other party of the chat: the recipient of a sent message, the sender of a received one. */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    /**
     * Package-private here, whereas the Easemob SDK's EMMessage exposes status() publicly, so app
     * code can't read a message's status through this stub.
     */
    Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    /**
     * Only int and JSONObject attributes can be set here; the Easemob SDK also takes strings,
     * booleans, longs and JSON arrays.
     */
    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, JSONObject value) {
        attributes.put(name, value);
    }

    public int getIntAttribute(String name, int defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", time:" + msgTime + ", type:" + type
                + ", body:" + body + ", attributes:" + attributes + "}";
    }
}
