/*
 * User summary embedded in station items: ID, nickname, gender, and full and thumbnail avatars.
 */
package app.station.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class StationUserInfo {
    public String userId;//用户id
    public String nickName;//昵称
    public String headImg;//头像
    public int gender; //性别
    public String thumHeadImg; //用户头像缩率图
}
