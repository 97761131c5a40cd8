package app.notification;

/**
 * 消息通知id
 */
public enum NotificationType {
    MESSAGE("MESSAGE", 1),
    ADD_BUDDY("ADD_BUDDY", 2);

    public String label;

    NotificationType(String label, int typeId) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the declaration position: MESSAGE gives 0, ADD_BUDDY 1.
     */
    public int getTypeId() {
        return ordinal();
    }
}
