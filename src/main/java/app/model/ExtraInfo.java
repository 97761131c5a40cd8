/*
 * Login response data: registration and face flags, third-party profile strings, a token, a uid
 * and a nested UserInfo.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@NetData
public class ExtraInfo {
    public int registerStatus;
    public String thirdHeadImg;
    public String thirdNickName;
    public String token;
    public String uid;
    public int authFace;
    public UserInfo userInfoVo;

    /**
     * Hand-written, so Lombok skips its own; labelled LoginUserBean, and string concatenation
     * prints userInfoVo through its toString, or "null" when absent.
     */
    @Override
    public String toString() {
        return "LoginUserBean(registerStatus=" + registerStatus + ", thirdHeadImg=" + thirdHeadImg
                + ", thirdNickName=" + thirdNickName + ", token=" + token + ", uid=" + uid
                + ", authFace=" + authFace + ", userInfoVo=" + userInfoVo + ")";
    }
}
