/*
 * Serializable network record for one user in a dynamic's enjoy list, with profile basics, status
 * flags and album thumbnails.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import app.util.ImageLoader;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@NetData
public class DynamicEnjoy implements Serializable {

    public String userId; // 用户id
    public String headImg; //用户头像
    public String thumHeadImg;
    public String nickName; //用户昵称
    public int age; //年龄
    public int gender; //性别
    public String constellation; //星座
    public String nature; //性格
    public int albumCount; //用户相册数量
    public long distance;  // 距离
    public int faceAuth; //是否人工认证
    public int goddess; //是否是女神
    public int online; //是否在线
    public String profession; //职位

    public int vipStatus; //	是否vip

    public List<String> albumThumList;

    /**
     * Builds the URL from headImg with the "thum" argument instead of returning the stored
     * thumHeadImg field; Lombok generates no getter of its own for that field because this one
     * exists.
     */
    public String getThumHeadImg() {
        return  ImageLoader.buildOssUrl(headImg, "thum");
    }
}
