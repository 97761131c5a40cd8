/*
 * One transaction record: trade type, a double amount, content, two time strings, and the related
 * user's name, image, remark and id.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class RecordItem {
    public int tradeType;
    public String num;
    public double changeAmount;
    public String content;
    public String cTime;
    public String createTime;
    public String relationThumHeadImg;
    public String relationNickName;
    public String relationRemark;
    public int relationUserId;
    public String payInfoId;
}
