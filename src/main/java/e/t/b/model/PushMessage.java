/*
 * Holds one push message's fields and exposes them through the MessageBase interface. fromCursor
 * builds an instance from a ProtoMessage by reading fixed column positions, and the other members
 * are plain accessors. sendTime has a getter and setter here but no MessageBase override.
 */
package e.t.b.model;

import app.sdk.core.business.push.model.MessageBase;
import app.protocol.pack.message.ProtoMessage;

public class PushMessage implements MessageBase {
    /**
     * The fields are public, so callers can also write them directly without going through the
     * setters.
     */
    public String messageId;
    public String title;
    public String content;
    public String extra;
    public long sendTime;
    public long ttl;
    public String taskId;

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Reads columns by position: strings at 4, 5, 6, 7 and 13, and longs at 10 and 11, skipping 8,
     * 9 and 12. The cursor passed in must use this column layout, because nothing here checks
     * names or bounds.
     */
    public static PushMessage fromCursor(ProtoMessage cursor) {
        PushMessage message = new PushMessage();
        message.setMessageId(cursor.getString(4));
        message.setTitle(cursor.getString(5));
        message.setContent(cursor.getString(6));
        message.setExtra(cursor.getString(7));
        message.setSendTime(cursor.getLong(10));
        message.setTtl(cursor.getLong(11));
        message.setTaskId(cursor.getString(13));
        return message;
    }

    @Override
    public String getMessageId() {
        return this.messageId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getTtl() {
        return this.ttl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
