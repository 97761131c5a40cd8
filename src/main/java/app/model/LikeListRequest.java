/*
 * Paging and filter parameters for a list query. ps starts at 20, every other number starts at
 * zero, and the references start null.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class LikeListRequest {
    public int type;
    public int page;
    public int countOfPage;

    public LocationInfo locationInfo;
    public int cityId;
    public int priorityType;
    public int pn;
    public int ps = 20;
    public int gender;
    public String keyword;
}
