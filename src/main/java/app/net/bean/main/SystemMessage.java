/*
 * Holds one system message: header image URL, title, content, createTime kept as a string, and an
 * int msgType.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class SystemMessage {
    public String systemThumHeadImg;
    public String title;
    public String createTime;
    public String content;
    public int msgType;
}
