/*
 * Dynamics id and page posted to the dynamics detail endpoint.
 */
package app.dynamic.feed;

import com.milavia.yehou.annotation.NetData;

@NetData
public class DynamicsDetailRequest {

    public String dynamicsId;
    public int page;
}
