package app.data.login;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

/**
 * user/loginReg: phone and SMS code; type 3 phone login, 4 WeChat login with openid and nickname.
 */
@NetData
@Data
public class LoginRegReq {
    public String tel;
    public String code;
    public int type;
    public String openid;
    public String wxNickName;
}
