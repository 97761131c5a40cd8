package app.sdk.core.business.push.model;

/**
 * A push message as the push channels hand it on.
 */
public interface MessageBase {
    void setTaskId(String taskId);

    String getMessageId();

    String getContent();

    String getTaskId();

    String getExtra();

    String getTitle();

    long getTtl();
}
