package app.data.login;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

/**
 * user/sendsms: the phone to send a code to, and what the code is for (1 login).
 */
@NetData
@Data
public class SmsCodeReq {
    public String phone;
    public int sms_type;
}
