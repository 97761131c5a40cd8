/*
 * Registration profile body sent by userRegMsg. Lombok's @Data generates accessors, equals and
 * hashCode over all nine fields, using the explicit canEqual.
 */
package app.data.user;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class PerfectBean {
    public int registerStatus;
    public int phoneBindType;
    public String tel;
    public String code;
    public String gender;
    public String nickName;
    public String birthday;
    public String headImg;
    public String cityName;

    public boolean canEqual(Object other) {
        return other instanceof PerfectBean;
    }
}
