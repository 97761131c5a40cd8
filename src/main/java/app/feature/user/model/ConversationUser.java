/*
 * Serializable profile of a conversation participant. It covers identity, age and birthday,
 * avatars, city, profession, vip and face-auth status, a long distance and album thumbnail urls.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;
import java.util.List;

@NetData
public class ConversationUser implements Serializable {
    public String userId;
    public String nickName;
    public int gender;
    public String birthday;
    public int age;
    public String nature;
    public int goddess;
    public String headImg;
    public int vipStatus;
    public String thumHeadImg;
    public String cityName;
    public String profession;
    public int faceAuth;
    public long distance;
    public List<String> albumThumList;
}
