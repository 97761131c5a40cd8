/*
 * Request body carrying a user ID with a type and a status code.
 */
package app.station.request;

import com.milavia.yehou.annotation.NetData;

@NetData
public class StatusRequest {
    public String user_id;//用户ID
    public int type; //类型
    public int status;//状态
}
