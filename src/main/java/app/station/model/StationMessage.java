/*
 * Network-data model of a message with time, type code, sender and content.
 */
package app.station.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class StationMessage {
    public String createTime;//时间
    public int msgType;//消息类型
    public StationUserInfo userInfo;//消息是哪个用户发出的
    public String content; //消息内容
}
