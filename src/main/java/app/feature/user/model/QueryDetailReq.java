/*
 * Request for a user's detail, carrying the user id under two field names plus location
 * information.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import app.model.LocationInfo;

import lombok.Data;

@Data
@NetData
public class QueryDetailReq {
    public String user_id;
    public String userId;
    public LocationInfo locationInfo;

    public boolean canEqual(Object o) {
        return o instanceof QueryDetailReq;
    }
}
