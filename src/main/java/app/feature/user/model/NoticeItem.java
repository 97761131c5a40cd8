/*
 * Serializable notice record holding its id, title, content and creation time as strings.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class NoticeItem implements Serializable {
    public String content;
    public String createTime;
    public String id;
    public String title;
}
