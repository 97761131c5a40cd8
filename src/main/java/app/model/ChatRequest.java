/*
 * Request payload naming an account id and a target user id, both strings.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ChatRequest {
    public String nimAccid;
    public String toUserId;
}
