/*
 * Holds payment parameters all as strings, timestamp included: appid, partnerid, prepayid,
 * noncestr and sign, plus signContent, recordNo and redirectUrl.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class WechatPayParams {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String signContent;
    public String recordNo;
    public String redirectUrl;
}
