/*
 * Dynamics id plus page and page size posted for recommended dynamics.
 */
package app.dynamic.feed;

import com.milavia.yehou.annotation.NetData;

@NetData
public class RecommendDynamicsRequest {

    public String dynamicsId;

    public int page;

    public int countOfPage;
}
