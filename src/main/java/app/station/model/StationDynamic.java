/*
 * One list row: its time, user, related dynamic and text content.
 */
package app.station.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class StationDynamic {
    public String createTime;//时间
    public StationUserInfo userInfo;//用户信息
    public DynamicsInfo dynamicsInfo;//动态信息
    public String content;//内容
}
