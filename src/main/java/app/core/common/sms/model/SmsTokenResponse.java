package app.core.common.sms.model;

import com.milavia.yehou.annotation.NetData;

/**
 * user/sendsms's answer: the token of this send, which the request that uses the code carries.
 */
@NetData
public class SmsTokenResponse {
    public String smsToken;

    public String getSmsToken() {
        return smsToken;
    }
}
