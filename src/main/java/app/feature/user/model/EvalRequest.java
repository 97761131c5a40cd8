/*
 * Carries one user_id. Lombok supplies the accessors, and toString prints the value under the
 * label JudegReq.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class EvalRequest {
    public String user_id; //	用户id

    @Override
    public String toString() {
        return "JudegReq(user_id=" + getUser_id() + ')';
    }
}
