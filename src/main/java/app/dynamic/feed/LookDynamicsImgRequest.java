/*
 * Fields posted to the endpoint for viewing dynamics images, carrying several ids, a type and an
 * amount.
 */
package app.dynamic.feed;

import com.milavia.yehou.annotation.NetData;

@NetData
public class LookDynamicsImgRequest {
    public String recordNo;

    public String toUserId;

    public String dynamicsId;

    public int type;

    public String dynamicsAlbumId;

    public int redAmount;
}
