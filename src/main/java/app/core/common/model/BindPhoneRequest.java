package app.core.common.model;

import com.milavia.yehou.annotation.NetData;

/**
 * aqs/uapi/user/bindPhone: the new phone, the SMS code sent to it with the token of that send, and
 * the account's password.
 */
@NetData
public class BindPhoneRequest {
    public String code;
    public String smsToken;
    public String password;
    public String tel;
}
