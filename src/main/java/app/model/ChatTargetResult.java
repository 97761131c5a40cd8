/*
 * Holds per-user chat state, mostly int flags and counters plus image and name strings, with
 * Lombok @Data supplying accessors, equals and hashCode.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class ChatTargetResult {

    public int blacklist;
    public int chatNotice;
    public int customer;
    public int faceAuth;
    public int frozenStatus;
    public int goddess;
    public String headImg;
    public String nickName;
    public String oriHeadImg;
    public int surplusUnbanNum;
    public String thunHeadImg;
    public String toUserId;
    public int unbanChat;
    public int freeUnbanNum;

    /**
     * Written by hand, so Lombok keeps it instead of generating one; it prints under the label
     * ChatUserInfo, and any new field must be appended here manually.
     */
    @Override
    public String toString() {
        return "ChatUserInfo(blacklist=" + blacklist + ", chatNotice=" + chatNotice + ", customer="
                + customer + ", faceAuth=" + faceAuth + ", frozenStatus=" + frozenStatus + ", goddess="
                + goddess + ", headImg=" + headImg + ", nickName=" + nickName + ", oriHeadImg="
                + oriHeadImg + ", surplusUnbanNum=" + surplusUnbanNum + ", thunHeadImg=" + thunHeadImg
                + ", toUserId=" + toUserId + ", unbanChat=" + unbanChat + ", freeUnbanNum="
                + freeUnbanNum + ")";
    }
}
