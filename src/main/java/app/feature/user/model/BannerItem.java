/*
 * Describes one banner entry: id, image, title, numeric type, url, two free parameters and
 * creation time. The class has no accessors, so callers read the public fields directly.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class BannerItem {
    public String id;
    public String img;
    public String title;
    public int type;
    public String url;
    public String param1;
    public String param2;
    public String createTime;

    /**
     * Logged under the label BannerListInfo, with string fields quoted and the int type unquoted.
     */
    @Override
    public String toString() {
        return "BannerListInfo{" +
                "id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
