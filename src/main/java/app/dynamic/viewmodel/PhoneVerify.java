/*
 * Pairs a tel string with a verification code string in two public fields.
 */
package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

@NetData
public class PhoneVerify {
    public String code;

    public String tel;
}
