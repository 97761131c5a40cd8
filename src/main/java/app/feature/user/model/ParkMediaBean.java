/*
 * Serializable image or video entry for an album, with pay, audit and collect status fields plus
 * original, blurred and thumbnail URLs; Lombok's @Data supplies accessors, equals, hashCode and
 * toString.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

import lombok.Data;

@Data
@NetData
public class ParkMediaBean implements Serializable {
    public int fire;
    public int imageType;
    public String dynamicsAlbumId;//动态相册id
    public int payMoney;
    public int payStatus;
    public int type;
    public String videoUrl;//视频地址
    public String albumId;//相册id
    public int fileType;
    public String imageUrl;//图片地址
    public int markOwner;
    public int redAmount;
    public String userId;
    public int watch;
    public int auditStatus;
    public String thumBlurVideoCover;//视频封面（高斯模糊）
    public String thumImageUrl;//图片封面
    public String thumVideoCover;//视频封面
    public String videoCover;//视频大图封面
    public String videoTime;//视频总时长
    public String imageUrlBlur;
    public String imageUrlOri;
    public String imageUrlThum;
    public String imageUrlThumBlur;
    public int collectStatus;

    /**
     * Lombok's generated equals calls this on the other object, so equality requires both to be
     * ParkMediaBean instances.
     */
    public boolean canEqual(Object o) {
        return o instanceof ParkMediaBean;
    }
}
