/*
 * Serializable bundle of chat-related user state: gender, faceAuth, a VipInfo, goddess and two
 * unban counters, surplusUnbanNum and freeUnbanNum. All fields are public and have no accessors.
 */
package app.feature.user.model;

import app.model.VipInfo;
import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class ChatBean implements Serializable {

    public int gender;
    public int faceAuth;
    public VipInfo userVip;
    public int surplusUnbanNum;
    public int goddess;
    public int freeUnbanNum;

    /**
     * Uses the label IntentChatBean, and userVip is printed through its own toString.
     */
    @Override
    public String toString() {
        return "IntentChatBean{" +
                "gender=" + gender +
                ", userVip=" + userVip +
                ", faceAuth=" + faceAuth +
                ", surplusUnbanNum=" + surplusUnbanNum +
                ", goddess=" + goddess +
                ", freeUnbanNum=" + freeUnbanNum +
                '}';
    }
}
