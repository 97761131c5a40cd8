/*
 * Holds the city, dynamics id and paging fields posted to the city dynamics endpoint.
 */
package app.dynamic.feed;

import com.milavia.yehou.annotation.NetData;

@NetData
public class CityDynamicsRequest {

    public int dynamicsCityId;

    public String dynamicsId;

    public int page;

    public int countOfPage;
}
