/*
 * File kinds for an upload; getValue is sent to the server as fileType.
 */
package app.net.upload;

public enum  FileType {
    TYPE_NONE(0),
    UP_LOAD_TYPE_IMG(1),
    UP_LOAD_TYPE_VIDEO(2);//没有音乐类型

    public int value;

    FileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
