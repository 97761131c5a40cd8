/*
 * Lists notification kinds, each with a string label and a numeric id; the poster and the expand
 * style use MESSAGE's label as the tag for posting and cancelling.
 */
package app.notification;

/**
 * 消息通知id
 */
public enum NotificationType {
    MESSAGE("MESSAGE", 1),
    ADD_BUDDY("ADD_BUDDY", 2);

    public String label;
    public int typeId;

    NotificationType(String label, int typeId) {
        this.label = label;
        this.typeId = typeId;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the declared id: MESSAGE gives 1, ADD_BUDDY 2.
     */
    public int getTypeId() {
        return typeId;
    }
}
