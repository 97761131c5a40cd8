/*
 * Paging fields and collect type posted when fetching the collection list.
 */
package app.dynamic.feed;

import com.milavia.yehou.annotation.NetData;

@NetData
public class CollectListRequest {

    public int page;

    public int countOfPage;

    public int collectType;


}
