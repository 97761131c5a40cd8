/*
 * Holds one media record's image, video, payment, audit and watch fields as serializable data.
 * Lombok @Data generates the remaining accessors, equals, hashCode and toString. The four
 * image-variant getters are written by hand, so they take the place of the generated ones.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import app.util.ImageLoader;

import java.io.Serializable;

import lombok.Data;

@NetData
@Data
public class StationMediaBean implements Serializable {
    public int fire;
    public int imageType;
    public String dynamicsAlbumId;
    public int payMoney;
    public int payStatus;
    public int type;
    public String videoUrl;
    public String albumId;
    public int fileType;
    public String imageUrl;
    public int markOwner;
    public int redAmount;
    public String userId;
    public int watch;
    public int auditStatus;
    public String thumBlurVideoCover;
    public String thumImageUrl;
    public String thumVideoCover;
    public String videoCover;
    public String videoTime;

    // The imageUrl* fields are only set through their setters; the getters always derive them from imageUrl
    public String imageUrlBlur;

    public String imageUrlOri;

    public String imageUrlThum;

    public String imageUrlThumBlur;

    public int collectStatus;

    /**
     * Lombok's equals calls canEqual on the other object, so two objects compare equal only if
     * that object is a StationMediaBean.
     */
    public boolean canEqual(Object o) {
        return o instanceof StationMediaBean;
    }

    public String getImageUrlBlur() {
        // All four variant getters pass the same imageUrl with a different variant name, so
        // changing imageUrl changes every derived URL.
        return ImageLoader.buildOssUrl(imageUrl, "blur");
    }

    public String getImageUrlOri() {
        return ImageLoader.buildOssUrl(imageUrl, "ori");
    }

    public String getImageUrlThum() {
        return ImageLoader.buildOssUrl(imageUrl, "thum");
    }

    public String getImageUrlThumBlur() {
        return ImageLoader.buildOssUrl(imageUrl, "thumBlur");
    }
}
