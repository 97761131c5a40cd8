/*
 * Holds a user's display and status data: headImg, nickName, constellation, profession and
 * imuserId as strings, and ints for gender, age, height, vipStatus, goddess, faceAuth and
 * eval_status alongside eval_id.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class UserProfile {
    public String headImg;
    public String nickName;
    public int gender;
    public int age;
    public String eval_id;
    public int eval_status;
    public String imuserId;
    public int vipStatus;
    public int goddess;
    public int faceAuth;
    public int height;
    public String constellation;
    public String profession;

}
