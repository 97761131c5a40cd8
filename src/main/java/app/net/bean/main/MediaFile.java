/*
 * Describes one media file with image and video URL strings, int type and fileType codes, and an
 * int videoTime.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class MediaFile {
    public String imageUrl;
    public String videoUrl;
    public int type;
    public int fileType;
    public int videoTime;
}
