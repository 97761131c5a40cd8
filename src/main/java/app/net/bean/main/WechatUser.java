/*
 * Pairs a wxNickName string with an openid string in two public fields.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class WechatUser {
    public String wxNickName;
    public String openid;
}
