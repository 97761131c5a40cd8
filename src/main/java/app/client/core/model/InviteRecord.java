package app.client.core.model;

import com.milavia.yehou.annotation.NetData;

/**
 * One user who signed up with this user's invite code, as listed in user/getInvite's inviteList.
 */
@NetData
public class InviteRecord {
    public String nickName;
    public String createTime;
}
