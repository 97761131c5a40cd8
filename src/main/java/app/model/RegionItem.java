/*
 * Entry holding a nickname, an imuserId string, and original and thumbnail image strings.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class RegionItem {
    public String headImgOri;
    public String headImgThum;
    public String imuserId;
    public String nickName;
}
