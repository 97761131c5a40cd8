/*
 * Wraps one wwxNickName string, while WechatUser spells its nickname field wxNickName instead.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class NicknameInfo {
    public String wwxNickName;
}
