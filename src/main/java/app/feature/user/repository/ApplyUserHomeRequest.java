/*
 * Request body for the applyUserHome endpoint: a type code and a user id.
 */
package app.feature.user.repository;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ApplyUserHomeRequest {

    public int type;

    public String user_id;
}
