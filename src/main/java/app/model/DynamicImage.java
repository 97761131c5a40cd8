/*
 * Describes one media item of a dynamics post: an image or video URL, two type codes, a price and
 * the video length. toString prints every field, with the string values in single quotes.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class DynamicImage {
    public String imageUrl;

    public String videoUrl;

    public int imageType;

    public int imgPrice;

    public int type;

    public int videoTime;//视频时长

    @Override
    public String toString() {
        return "ProgramImageBean{" +
                "imageUrl='" + imageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", imageType=" + imageType +
                ", imgPrice=" + imgPrice +
                ", type=" + type +
                ", videoTime=" + videoTime +
                '}';
    }
}
