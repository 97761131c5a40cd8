/*
 * Carries a user's profile, membership, verification and location fields for a dynamic entry as
 * serializable data, with accessors, equals, hashCode and toString generated by Lombok @Data.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

import lombok.Data;

@NetData
@Data
public class UserInfoDynamic implements Serializable {
    public int likeUserStatus;
    public String address;
    public int online;
    public int sameCity;
    public String cityName;
    public String userId;
    public String nimAccId;
    public String nickName;
    public String headImg;
    public String thumHeadImg;
    public int gender;
    public int vipTime;
    public int vip;
    public int faceAuth;
    public int goddess;
    public int cityId;
    public long distance;
    public int age;
    public String constellation;
    public String profession;
    public String nature;

    /**
     * Lombok's equals checks the other object with this method, so equality holds only when both
     * objects are UserInfoDynamic instances.
     */
    public boolean canEqual(Object o) {
        return o instanceof UserInfoDynamic;
    }
}
