/*
 * Holds one user's profile and list-card data as a plain object with public fields; Lombok's @Data
 * adds getters, setters, equals, hashCode and toString over every field below.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

import lombok.Data;

@Data
@NetData
public class UserBaseBean {

    public List<BannerItem> bannerList;
    public byte albumCount;
    public byte albumStatus;
    public String birthday;
    public int cityId;
    public boolean favorite;
    public int faceAuth;
    public int gender;
    public int goddess;
    public long id;
    public int offlineHours;
    public int professionType;
    public String remarkName;
    public String thumHeadImg;
    public String oriHeadImg;
    public boolean vip;
    /**
     * Lombok names this boolean's accessors isNew() and setNew(), dropping the is prefix; it is a
     * separate field from the int newUser.
     */
    public boolean isNew;
    public String remark;
    public int age;
    public String cityValue;
    public String constellation;
    public int distance;
    public String headImgOri;
    public String headImgThum;
    public String imuserId;
    public String nickName;
    public int online;
    public String profession;
    public int type;
    public int vipStatus;
    public int height;
    public List<String> albumThumList;
    public int like_status;
    public int newUser;
    public String nature;
}
