/*
 * Request body carrying a single invite code string.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class InviteCodeReq {

    public String code;

}
