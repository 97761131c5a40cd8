/*
 * Serializable network record holding a user's profile fields and one collected image or video
 * entry; it has no Lombok accessors, so callers use the public fields directly.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class UserProfile implements Serializable {

    public String imuserId;

    public String nickName;

    public int age;

    public int gender;

    public String createTime;

    public String headImg;

    public String birthday;

    public int frozen;

    public int registerStatus;

    public String profession;

    public String nature; //	性格
    public String collectId; //	收集ID
    public int collectType; //	收集类型
    public int fileStatus; //	审核状态
    public int fileType; //	类型
    public String imgUrl; //	图片地址
    public String videoUrl; //	视频
    public int videoTime; //	视频时长
}
