/*
 * Holds one program entry as public fields, pairing the poster's details such as nickname, gender
 * and VIP flag with the entry's text, images, and enroll and praise counts.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import app.model.ProgramImage;

import java.util.List;

import lombok.Data;

@NetData
@Data
public class ProgramItem {
    public String birthday;
    public int cityId;
    public String content;
    public String createTime;
    public int enrollCount;
    public boolean faceAuth;
    public int gender;
    public boolean goddess;
    public long id;
    public String nickName;
    public boolean ownEnrollCount;
    public boolean ownPraiseCount;
    public int praiseCount;
    /**
     * Left unset, this list is null, while the int and boolean fields start at 0 and false.
     */
    public List<ProgramImage> programImageVos;
    public int programmeId;
    public int remainderMinutes;
    public String remarkName;
    public boolean remarked;
    public String thumHeadImg;
    public String userId;
    public boolean vip;
    public String dynamicsId;
}
