/*
 * Request fields for a paged query: query type, city, page and page size, location and topic id.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import app.model.LocationInfo;

import lombok.Data;

@NetData
@Data
public class QueryDynamicReq {
    public int queryType;
    public int cityId;
    public int page;
    public int countOfPage;
    public LocationInfo locationInfo;
    public String topicId;
}
