/*
 * Request fields for a paged query by userId, with query type and paging.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class QueryUserDynamicReq {
    public int queryType;
    public int page;
    public int countOfPage;
    public String userId;
}
