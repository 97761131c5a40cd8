/*
 * Holds one user's account and profile record as a flat set of public mutable fields, each with a
 * plain getter and setter. clean() resets the record in place and copy() overwrites it from
 * another record while keeping its own albums list object, so any code holding this instance or
 * that list sees the change. equals and hashCode walk the same fields in the same order with
 * matching rules for null, double and long values. Equal records therefore hash alike as long as
 * VipInfo and AlbumItem keep their own equals and hashCode consistent. Because both read every
 * field, the hash can change whenever any field is written, and toString prints the fields under
 * the label User.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import app.dynamic.viewmodel.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves ints at 0, booleans false,
 * strings and userVip null, and albums, expectTypes and programmeTypes as empty lists. A freshly
 * built record is therefore not equal to one after clean(), which writes empty strings and 未知 into
 * cityName instead of leaving them null.
 */
@NetData
public class UserInfo {

    public int allGold; //金币余额
    public int allMoney; //现金余额
    public int albumImgNum;//图片相册数量
    public int albumVideoNum;//视频相册数量
    public int meLikeCount;//我喜欢的人收藏数
    /**
     * The field name starts with a capital L; getLikeMeCount and setLikeMeCount read and write it,
     * and toString prints it under that exact spelling.
     */
    public int LikeMeCount;//喜欢我的人收藏数
    public int guestCount;//最近来访数
    public int agentType;//代理商类型
    public int albumPrice; //合集价格
    public int albumStatus;//相册状态
    public String birthday; //生日
    /**
     * This is the only double field. equals compares it with Double.compare and hashCode with
     * doubleToLongBits, so two NaN values count as equal but 0.0 and -0.0 count as different.
     */
    public double allAlbumGold; //合集金币
    public int albumCount; //合集数量
    public int albumGoldPrice;//相册价格（金币数）
    /**
     * Starts as an empty list so clean() and copy() can clear and refill it without a null check.
     * After setAlbums(null) both of those throw NullPointerException, while equals, hashCode and
     * toString still accept the null.
     */
    public List<AlbumItem> albums = new ArrayList<>(); //相册列表
    public boolean allowMike;
    public String aqsToken;
    public int cityId; //当前城市
    public String cityIds; //当前可见城市
    /**
     * The list is stored by reference, so changes made through getExpectTypes or to a list passed
     * to setExpectTypes show up here. equals compares it element by element in order.
     */
    public List<Integer> expectTypes = new ArrayList<>();
    /**
     * Behaves like expectTypes: it starts as an empty list and is held by reference. It takes part
     * in equals, hashCode and toString.
     */
    public List<Integer> programmeTypes = new ArrayList<>();
    /**
     * isFaceAuth() turns this into a boolean that is true only for exactly 2. equals and hashCode
     * use the raw int.
     */
    public int faceAuth;//是否人脸验证 2 为已认证
    public int firedAlbumCount;//拒绝相册次数
    public int gender;  //性别
    /**
     * isGoddess() is true only when this is exactly 2. getGoddess() returns the raw int, which is
     * what equals and hashCode compare.
     */
    public int goddess; //是否是女神 1 为审核中 2 为已认证
    public String headImg;//头像
    public String headImgThum;
    public String headImgOri;
    public String backImg; //背景图
    public int height; // 身高
    public int hisVisitorCount; //历史访客数量
    public long id; //用户ID
    public String introduction; //简介
    public String inviteCode; //邀请码
    public String inviteRewardUrl; //邀请奖励链接
    public boolean inputInviteCode; //填写邀请码
    /**
     * A reference to another object. copy() shares it rather than duplicating it, and clean() sets
     * it to null. equals and hashCode hand it to VipInfo's own methods.
     */
    public VipInfo userVip;
    public String nickName; //当前昵称
    public String nimAccid; //网易云im accid
    public String nimToken; //网易云im token
    public int professionType; //职业类型
    public int weight; // 体重
    public String constellation;
    public String feel;
    public String tel; //手机号
    public int status; //状态
    public boolean vip; //是否vip
    public String vipTime; //vip到期时间
    public int unreadSysMsgCount; //未读系统消息数量
    public String wechatId; //微信号
    public boolean showWechat; //是否允许显示微信号
    /**
     * An int, unlike the boolean show flags around it, so hashCode adds its value directly instead
     * of 79 or 97, and any int can be stored.
     */
    public int showInPark; //是否允许显示在园区
    public int showPersonalData; //是否允许显示个人信息
    public boolean showOnlineTime; //是否允许显示在线时间
    public boolean showDistance; //是否允许显示距离
    public String oriHeadImg; //原始头像
    public String thumHeadImg; //略缩图头像
    public String remark; //备注
    /**
     * Independent of faceAuth: setFaceAuth leaves this flag alone and setVerifyFace leaves
     * faceAuth alone, so the two can disagree. isFaceAuth() reads faceAuth and isVerifyFace()
     * reads this flag.
     */
    public boolean isVerifyFace; //是否已人脸验证
    public String imuserId;
    public int mute;//禁言
    public int vipStatus;
    public String salary;
    public String profession;
    public String school;
    public String wechat;
    public String label;
    public String hobby;
    public String expect;
    public int frozenStatus;
    public String frozenTime;
    public String wxNickName;
    public String setInvite;
    public int headImgStatus;
    public String education;
    public String nature;
    public int newUserGiveUnlockCount;
    public int vipGiveUnlockCount;
    public String autograph;
    public int collectCount;
    public int giftCount;
    public String auroraId;// 极光推送ID
    public int oneButtonSayHiCount;

    /**
     * clean() writes the text 未知 here rather than an empty string, so a cleaned record prints and
     * compares with that value, while a newly constructed one holds null.
     */
    public String cityName;

    /**
     * equals calls this on the other object. A subclass that narrows it to its own type can refuse
     * equality with a plain UserInfo in both directions. As written, any UserInfo, including any
     * subclass instance, passes.
     */
    public boolean canEqual(Object other) {
        return other instanceof UserInfo;
    }

    /**
     * Returns this record to a blank state for reuse. Counters, flags and status ints become 0 or
     * false, most text fields become empty strings rather than null, and userVip becomes null. No
     * assignment reads another field, so their order does not affect the outcome. The hash of the
     * record changes, so it must not sit in a hash-based collection while this runs.
     */
    public void clean() {
        this.albumCount = 0;
        this.albumPrice = 0;
        this.albumStatus = 0;
        // Clears the existing list object rather than assigning a new one, so any caller holding
        // the list from getAlbums sees it empty. It throws NullPointerException if albums was set
        // to null.
        this.albums.clear();
        this.allowMike = false;
        this.aqsToken = "";
        this.birthday = "";
        this.cityId = 0;
        this.cityIds = "";
        // userVip is set to null here instead of an empty value, so callers must null-check
        // getUserVip after clean().
        this.userVip = null;
        this.faceAuth = 0;
        this.firedAlbumCount = 0;
        this.frozenStatus = 0;
        this.gender = 0;
        this.goddess = 0;
        this.headImg = "";
        this.backImg = "";
        this.hisVisitorCount = 0;
        this.id = 0L;
        this.introduction = "";
        this.inviteCode = "";
        this.inviteRewardUrl = "";
        this.inputInviteCode = false;
        this.nickName = "";
        this.nimAccid = "";
        this.nimToken = "";
        this.professionType = 0;
        this.tel = "";
        this.status = 0;
        this.vip = false;
        this.vipTime = "";
        this.wechatId = "";
        this.showWechat = false;
        this.showInPark = 0;
        this.showPersonalData = 0;
        this.showOnlineTime = false;
        this.showDistance = false;
        this.height = 0;
        this.weight = 0;
        this.oriHeadImg = "";
        this.thumHeadImg = "";
        this.unreadSysMsgCount = 0;
        this.mute = 0;
        this.vipStatus = 0;
        this.profession = "";
        this.feel = "";
        this.salary = "";
        this.school = "";
        this.wechat = "";
        this.hobby = "";
        this.label = "";
        this.frozenTime = "";
        this.expect = "";
        this.wxNickName = "";
        this.setInvite = "";
        this.headImgStatus = 0;
        this.education = "";
        this.nature = "";
        this.autograph = "";
        this.allGold = 0;
        this.allMoney = 0;
        this.albumImgNum = 0;
        this.albumVideoNum = 0;
        this.meLikeCount = 0;
        this.LikeMeCount = 0;
        this.guestCount = 0;
        this.collectCount = 0;
        this.giftCount = 0;
        this.auroraId = "";
        this.oneButtonSayHiCount = 0;
        this.newUserGiveUnlockCount = 0;
        this.vipGiveUnlockCount = 0;
        this.cityName = "未知";
    }

    /**
     * Overwrites this record's fields with the values held by other, which must not be null.
     * Strings are shared by reference, which is harmless because String is immutable. The record's
     * identity and list object stay the same, so existing references to this instance see the new
     * values.
     */
    public void copy(UserInfo other) {
        this.albumCount = other.albumCount;
        this.albumPrice = other.albumPrice;
        this.albumStatus = other.albumStatus;
        // Clears and refills this record's own list instead of adopting other's, so the two lists
        // stay separate objects holding the same AlbumItem elements. If other is this same object,
        // clear() empties the only list before addAll runs, so albums ends up empty.
        this.albums.clear();
        this.albums.addAll(other.albums);
        this.allowMike = other.allowMike;
        this.aqsToken = other.aqsToken;
        this.birthday = other.birthday;
        this.cityId = other.cityId;
        this.cityIds = other.cityIds;
        // The raw ints are copied, so isFaceAuth() and isGoddess() on this record afterwards give
        // the same answers as on other.
        this.faceAuth = other.faceAuth;
        this.firedAlbumCount = other.firedAlbumCount;
        this.frozenStatus = other.frozenStatus;
        this.mute = other.mute;
        this.gender = other.gender;
        this.goddess = other.goddess;
        this.headImg = other.headImg;
        this.backImg = other.backImg;
        this.hisVisitorCount = other.hisVisitorCount;
        this.id = other.id;
        this.introduction = other.introduction;
        this.inviteCode = other.inviteCode;
        this.inviteRewardUrl = other.inviteRewardUrl;
        this.inputInviteCode = other.inputInviteCode;
        // Both records now point at the same VipInfo object, so a change made to it through either
        // record is visible through the other.
        this.userVip = other.userVip;
        this.nickName = other.nickName;
        this.nimAccid = other.nimAccid;
        this.nimToken = other.nimToken;
        this.professionType = other.professionType;
        this.tel = other.tel;
        this.status = other.status;
        this.vip = other.vip;
        this.vipTime = other.vipTime;
        this.wechatId = other.wechatId;
        this.showWechat = other.showWechat;
        this.showInPark = other.showInPark;
        this.showOnlineTime = other.showOnlineTime;
        this.showDistance = other.showDistance;
        this.height = other.height;
        this.weight = other.weight;
        this.oriHeadImg = other.oriHeadImg;
        this.thumHeadImg = other.thumHeadImg;
        this.unreadSysMsgCount = other.unreadSysMsgCount;
        this.vipStatus = other.vipStatus;
        this.profession = other.profession;
        this.feel = other.feel;
        this.salary = other.salary;
        this.school = other.school;
        this.wechat = other.wechat;
        this.label = other.label;
        this.hobby = other.hobby;
        this.expect = other.expect;
        this.frozenTime = other.frozenTime;
        this.showPersonalData = other.showPersonalData;
        this.wxNickName = other.wxNickName;
        this.setInvite = other.setInvite;
        this.headImgStatus = other.headImgStatus;
        this.education = other.education;
        this.nature = other.nature;
        this.autograph = other.autograph;
        this.allGold = other.allGold;
        this.allMoney = other.allMoney;
        this.albumImgNum = other.albumImgNum;
        this.albumVideoNum = other.albumVideoNum;
        this.meLikeCount = other.meLikeCount;
        this.LikeMeCount = other.LikeMeCount;
        this.guestCount = other.guestCount;
        this.collectCount = other.collectCount;
        this.giftCount = other.giftCount;
        this.auroraId = other.auroraId;
        this.oneButtonSayHiCount = other.oneButtonSayHiCount;
        this.newUserGiveUnlockCount = other.newUserGiveUnlockCount;
        this.vipGiveUnlockCount = other.vipGiveUnlockCount;
        this.cityName = other.cityName;
    }

    /**
     * Checks identity, then type, then canEqual on the other side, then every primitive field,
     * then every reference field with a null-safe test. The first mismatch returns false. Field
     * order only changes how soon a mismatch is found, not the result.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof UserInfo)) {
            return false;
        } else {
            UserInfo other = (UserInfo) o;
            // Asks the other object rather than this one, so a subclass that narrows canEqual
            // refuses equality with a plain UserInfo from either side, which keeps equals
            // symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getAllGold() != other.getAllGold()) {
                return false;
            } else if (this.getAllMoney() != other.getAllMoney()) {
                return false;
            } else if (this.getAlbumImgNum() != other.getAlbumImgNum()) {
                return false;
            } else if (this.getAlbumVideoNum() != other.getAlbumVideoNum()) {
                return false;
            } else if (this.getMeLikeCount() != other.getMeLikeCount()) {
                return false;
            } else if (this.getLikeMeCount() != other.getLikeMeCount()) {
                return false;
            } else if (this.getGuestCount() != other.getGuestCount()) {
                return false;
            } else if (this.getAgentType() != other.getAgentType()) {
                return false;
            } else if (this.getAlbumPrice() != other.getAlbumPrice()) {
                return false;
            } else if (this.getAlbumStatus() != other.getAlbumStatus()) {
                return false;
            } else if (Double.compare(this.getAllAlbumGold(), other.getAllAlbumGold()) != 0) {
                return false;
            } else if (this.getAlbumCount() != other.getAlbumCount()) {
                return false;
            } else if (this.getAlbumGoldPrice() != other.getAlbumGoldPrice()) {
                return false;
            } else if (this.isAllowMike() != other.isAllowMike()) {
                return false;
            } else if (this.getCityId() != other.getCityId()) {
                return false;
            } else if (this.getFaceAuth() != other.getFaceAuth()) {
                return false;
            } else if (this.getFiredAlbumCount() != other.getFiredAlbumCount()) {
                return false;
            } else if (this.getGender() != other.getGender()) {
                return false;
            } else if (this.getGoddess() != other.getGoddess()) {
                return false;
            } else if (this.getHisVisitorCount() != other.getHisVisitorCount()) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else if (this.isInputInviteCode() != other.isInputInviteCode()) {
                return false;
            } else if (this.getProfessionType() != other.getProfessionType()) {
                return false;
            } else if (this.getStatus() != other.getStatus()) {
                return false;
            } else if (this.isVip() != other.isVip()) {
                return false;
            } else if (this.getUnreadSysMsgCount() != other.getUnreadSysMsgCount()) {
                return false;
            } else if (this.isShowWechat() != other.isShowWechat()) {
                return false;
            } else if (this.getShowInPark() != other.getShowInPark()) {
                return false;
            } else if (this.getShowPersonalData() != other.getShowPersonalData()) {
                return false;
            } else if (this.isShowOnlineTime() != other.isShowOnlineTime()) {
                return false;
            } else if (this.isShowDistance() != other.isShowDistance()) {
                return false;
            } else if (this.getHeight() != other.getHeight()) {
                return false;
            } else if (this.getWeight() != other.getWeight()) {
                return false;
            } else if (this.isVerifyFace() != other.isVerifyFace()) {
                return false;
            } else if (this.getVipStatus() != other.getVipStatus()) {
                return false;
            } else if (this.getMute() != other.getMute()) {
                return false;
            } else if (this.getFrozenStatus() != other.getFrozenStatus()) {
                return false;
            } else if (this.getHeadImgStatus() != other.getHeadImgStatus()) {
                return false;
            } else if (this.getCollectCount() != other.getCollectCount()) {
                return false;
            } else if (this.getGiftCount() != other.getGiftCount()) {
                return false;
            } else if (this.getOneButtonSayHiCount() != other.getOneButtonSayHiCount()) {
                return false;
            } else if (this.getNewUserGiveUnlockCount() != other.getNewUserGiveUnlockCount()) {
                return false;
            } else if (this.getVipGiveUnlockCount() != other.getVipGiveUnlockCount()) {
                return false;
            } else {
                // Every reference field from here on follows the same pattern. Both null counts as
                // equal, one null does not, and otherwise the value's own equals decides.
                Object thisValue = this.getCityName();
                Object otherValue = other.getCityName();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getBirthday();
                otherValue = other.getBirthday();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                // List.equals compares size and then elements in order, so the same AlbumItem
                // entries in a different order make the records unequal. Each pair of elements is
                // judged by AlbumItem's own equals.
                thisValue = this.getAlbums();
                otherValue = other.getAlbums();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getAqsToken();
                otherValue = other.getAqsToken();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getCityIds();
                otherValue = other.getCityIds();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                // Integer elements compare by value, so [1, 2] matches [1, 2] but not [2, 1] or
                // [1, 2, 2].
                thisValue = this.getExpectTypes();
                otherValue = other.getExpectTypes();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getHeadImg();
                otherValue = other.getHeadImg();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getHeadImgThum();
                otherValue = other.getHeadImgThum();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getHeadImgOri();
                otherValue = other.getHeadImgOri();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getIntroduction();
                otherValue = other.getIntroduction();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getInviteCode();
                otherValue = other.getInviteCode();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getInviteRewardUrl();
                otherValue = other.getInviteRewardUrl();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getNickName();
                otherValue = other.getNickName();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getNimAccid();
                otherValue = other.getNimAccid();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getNimToken();
                otherValue = other.getNimToken();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getFeel();
                otherValue = other.getFeel();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getSalary();
                otherValue = other.getSalary();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                // Delegates to VipInfo.equals. If that keeps Object's identity equals, two records
                // match here only when they hold the same VipInfo object, as they do after copy().
                thisValue = this.getUserVip();
                otherValue = other.getUserVip();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getProgrammeTypes();
                otherValue = other.getProgrammeTypes();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getTel();
                otherValue = other.getTel();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getVipTime();
                otherValue = other.getVipTime();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getWechatId();
                otherValue = other.getWechatId();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getOriHeadImg();
                otherValue = other.getOriHeadImg();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getThumHeadImg();
                otherValue = other.getThumHeadImg();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getRemark();
                otherValue = other.getRemark();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getBackImg();
                otherValue = other.getBackImg();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getConstellation();
                otherValue = other.getConstellation();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getImuserId();
                otherValue = other.getImuserId();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getProfession();
                otherValue = other.getProfession();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getSchool();
                otherValue = other.getSchool();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getWechat();
                otherValue = other.getWechat();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getLabel();
                otherValue = other.getLabel();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getHobby();
                otherValue = other.getHobby();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getExpect();
                otherValue = other.getExpect();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getFrozenTime();
                otherValue = other.getFrozenTime();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getWxNickName();
                otherValue = other.getWxNickName();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getSetInvite();
                otherValue = other.getSetInvite();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getEducation();
                otherValue = other.getEducation();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getNature();
                otherValue = other.getNature();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getAutograph();
                otherValue = other.getAutograph();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getAuroraId();
                otherValue = other.getAuroraId();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                // Reached only after every primitive and reference field has matched.
                return true;
            }
        }
    }

    public int getAgentType() {
        return this.agentType;
    }

    public int getAlbumCount() {
        return this.albumCount;
    }

    public int getAlbumGoldPrice() {
        return this.albumGoldPrice;
    }

    public int getAlbumImgNum() {
        return this.albumImgNum;
    }

    public int getAlbumPrice() {
        return this.albumPrice;
    }

    public int getAlbumStatus() {
        return this.albumStatus;
    }

    public int getAlbumVideoNum() {
        return this.albumVideoNum;
    }

    /**
     * Returns the live list, not a copy. A caller that adds or removes items changes this record,
     * its equals result and its hash.
     */
    public List<AlbumItem> getAlbums() {
        return this.albums;
    }

    public double getAllAlbumGold() {
        return this.allAlbumGold;
    }

    public int getAllGold() {
        return this.allGold;
    }

    public int getAllMoney() {
        return this.allMoney;
    }

    public String getAqsToken() {
        return this.aqsToken;
    }

    public String getAuroraId() {
        return this.auroraId;
    }

    public String getAutograph() {
        return this.autograph;
    }

    public String getBackImg() {
        return this.backImg;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public int getCityId() {
        return this.cityId;
    }

    public String getCityIds() {
        return this.cityIds;
    }

    public String getCityName() {
        return this.cityName;
    }

    public int getCollectCount() {
        return this.collectCount;
    }

    public String getConstellation() {
        return this.constellation;
    }

    public String getEducation() {
        return this.education;
    }

    public String getExpect() {
        return this.expect;
    }

    /**
     * Returns the stored list itself, so edits made through it change this record directly.
     */
    public List<Integer> getExpectTypes() {
        return this.expectTypes;
    }

    public int getFaceAuth() {
        return this.faceAuth;
    }

    public String getFeel() {
        return this.feel;
    }

    public int getFiredAlbumCount() {
        return this.firedAlbumCount;
    }

    public int getFrozenStatus() {
        return this.frozenStatus;
    }

    public String getFrozenTime() {
        return this.frozenTime;
    }

    public int getGender() {
        return this.gender;
    }

    public int getGiftCount() {
        return this.giftCount;
    }

    public int getGoddess() {
        return this.goddess;
    }

    public int getGuestCount() {
        return this.guestCount;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getHeadImgOri() {
        return this.headImgOri;
    }

    public int getHeadImgStatus() {
        return this.headImgStatus;
    }

    public String getHeadImgThum() {
        return this.headImgThum;
    }

    public int getHeight() {
        return this.height;
    }

    public int getHisVisitorCount() {
        return this.hisVisitorCount;
    }

    public String getHobby() {
        return this.hobby;
    }

    public long getId() {
        return this.id;
    }

    public String getImuserId() {
        return this.imuserId;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public String getInviteCode() {
        return this.inviteCode;
    }

    public String getInviteRewardUrl() {
        return this.inviteRewardUrl;
    }

    public String getLabel() {
        return this.label;
    }

    public int getLikeMeCount() {
        return this.LikeMeCount;
    }

    public int getMeLikeCount() {
        return this.meLikeCount;
    }

    public int getMute() {
        return this.mute;
    }

    public String getNature() {
        return this.nature;
    }

    public int getNewUserGiveUnlockCount() {
        return this.newUserGiveUnlockCount;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getNimAccid() {
        return this.nimAccid;
    }

    public String getNimToken() {
        return this.nimToken;
    }

    public int getOneButtonSayHiCount() {
        return this.oneButtonSayHiCount;
    }

    public String getOriHeadImg() {
        return this.oriHeadImg;
    }

    public String getProfession() {
        return this.profession;
    }

    public int getProfessionType() {
        return this.professionType;
    }

    public List<Integer> getProgrammeTypes() {
        return this.programmeTypes;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getSalary() {
        return this.salary;
    }

    public String getSchool() {
        return this.school;
    }

    public String getSetInvite() {
        return this.setInvite;
    }

    public int getShowInPark() {
        return this.showInPark;
    }

    public int getShowPersonalData() {
        return this.showPersonalData;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTel() {
        return this.tel;
    }

    public String getThumHeadImg() {
        return this.thumHeadImg;
    }

    public int getUnreadSysMsgCount() {
        return this.unreadSysMsgCount;
    }

    /**
     * May be null, for example right after clean().
     */
    public VipInfo getUserVip() {
        return userVip;
    }

    public int getVipGiveUnlockCount() {
        return this.vipGiveUnlockCount;
    }

    public int getVipStatus() {
        return this.vipStatus;
    }

    public String getVipTime() {
        return vipTime;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWechatId() {
        return this.wechatId;
    }

    public int getWeight() {
        return this.weight;
    }

    public String getWxNickName() {
        return this.wxNickName;
    }

    /**
     * Starts at 1 and, for each field in the same order equals checks them, multiplies by 59 and
     * adds that field's share. int arithmetic wraps silently on overflow. Example: 1 with allGold
     * 5 gives 1 * 59 + 5 = 64, and then allMoney 0 gives 64 * 59 + 0 = 3776. Because every input
     * is mutable, a record used as a HashMap key or HashSet entry can no longer be found once a
     * field changes.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getAllGold();
        result = result * 59 + this.getAllMoney();
        result = result * 59 + this.getAlbumImgNum();
        result = result * 59 + this.getAlbumVideoNum();
        result = result * 59 + this.getMeLikeCount();
        result = result * 59 + this.getLikeMeCount();
        result = result * 59 + this.getGuestCount();
        result = result * 59 + this.getAgentType();
        result = result * 59 + this.getAlbumPrice();
        result = result * 59 + this.getAlbumStatus();
        // doubleToLongBits gives the raw 64 bits, with every NaN collapsed to one pattern, and the
        // xor folds the top half onto the bottom. Example: 1.0 has bits 0x3FF0000000000000, so the
        // value added is 0x3FF00000 ^ 0, which is 0x3FF00000.
        long allAlbumGoldBits = Double.doubleToLongBits(this.getAllAlbumGold());
        result = result * 59 + (int) (allAlbumGoldBits ^ allAlbumGoldBits >>> 32);
        result = result * 59 + this.getAlbumCount();
        result = result * 59 + this.getAlbumGoldPrice();
        // Booleans add 79 for true and 97 for false. Both are non-zero, so a false flag still
        // moves the result instead of adding nothing.
        result = result * 59 + (this.isAllowMike() ? 79 : 97);
        result = result * 59 + this.getCityId();
        result = result * 59 + this.getFaceAuth();
        result = result * 59 + this.getFiredAlbumCount();
        result = result * 59 + this.getGender();
        result = result * 59 + this.getGoddess();
        result = result * 59 + this.getHisVisitorCount();
        long idValue = this.getId();
        // Folds the long into an int by xoring its high 32 bits onto its low 32 bits. Example: id
        // 4294967298 has high word 1 and low word 2, so it adds 1 ^ 2 = 3.
        result = result * 59 + (int) (idValue ^ idValue >>> 32);
        result = result * 59 + (this.isInputInviteCode() ? 79 : 97);
        result = result * 59 + this.getProfessionType();
        result = result * 59 + this.getStatus();
        result = result * 59 + (this.isVip() ? 79 : 97);
        result = result * 59 + this.getUnreadSysMsgCount();
        result = result * 59 + (this.isShowWechat() ? 79 : 97);
        result = result * 59 + this.getShowInPark();
        result = result * 59 + this.getShowPersonalData();
        result = result * 59 + (this.isShowOnlineTime() ? 79 : 97);
        result = result * 59 + (this.isShowDistance() ? 79 : 97);
        result = result * 59 + this.getHeight();
        result = result * 59 + this.getWeight();
        result = result * 59 + (this.isVerifyFace() ? 79 : 97);
        result = result * 59 + this.getVipStatus();
        result = result * 59 + this.getMute();
        result = result * 59 + this.getFrozenStatus();
        result = result * 59 + this.getHeadImgStatus();
        result = result * 59 + this.getCollectCount();
        result = result * 59 + this.getGiftCount();
        result = result * 59 + this.getOneButtonSayHiCount();
        result = result * 59 + this.getNewUserGiveUnlockCount();
        result = result * 59 + this.getVipGiveUnlockCount();
        Object value = this.getCityName();
        // A null reference adds 43 instead of calling hashCode, which mirrors the rule in equals
        // that two nulls match. An empty string and null therefore hash differently, since
        // "".hashCode() is 0.
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getBirthday();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getAlbums();
        // List.hashCode combines the element hashes in order, so reordering albums changes this
        // value just as it changes equals.
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getAqsToken();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getCityIds();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getExpectTypes();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getHeadImg();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getHeadImgThum();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getHeadImgOri();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getIntroduction();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getInviteCode();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getInviteRewardUrl();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getNickName();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getNimAccid();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getNimToken();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getFeel();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getSalary();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getUserVip();
        // Keeps agreement with equals only as far as VipInfo.hashCode agrees with VipInfo.equals.
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getProgrammeTypes();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getTel();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getVipTime();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getWechatId();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getOriHeadImg();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getThumHeadImg();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getRemark();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getBackImg();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getConstellation();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getImuserId();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getProfession();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getSchool();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getWechat();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getLabel();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getHobby();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getExpect();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getFrozenTime();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getWxNickName();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getSetInvite();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getEducation();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getNature();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getAutograph();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        value = this.getAuroraId();
        result = result * 59 + (value == null ? 43 : value.hashCode());
        // After the wrapping multiplications, the result can be any int, including a negative one.
        return result;
    }

    public boolean isAllowMike() {
        return this.allowMike;
    }

    /**
     * True only when faceAuth is exactly 2, what a verified account holds. Any other value,
     * including 0, 1 or a negative, reads as false.
     */
    public boolean isFaceAuth() {
        return this.faceAuth == 2;
    }

    /**
     * True only when goddess is exactly 2, what an approved goddess holds. Any other value,
     * including 1 (still in review), reads as false.
     */
    public boolean isGoddess() {
        return this.goddess == 2;
    }

    public boolean isInputInviteCode() {
        return this.inputInviteCode;
    }

    public boolean isShowDistance() {
        return this.showDistance;
    }

    public boolean isShowOnlineTime() {
        return this.showOnlineTime;
    }

    public boolean isShowWechat() {
        return this.showWechat;
    }

    public boolean isVerifyFace() {
        return this.isVerifyFace;
    }

    public boolean isVip() {
        return this.vip;
    }

    public void setAgentType(int agentType) {
        this.agentType = agentType;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public void setAlbumGoldPrice(int albumGoldPrice) {
        this.albumGoldPrice = albumGoldPrice;
    }

    public void setAlbumImgNum(int albumImgNum) {
        this.albumImgNum = albumImgNum;
    }

    public void setAlbumPrice(int albumPrice) {
        this.albumPrice = albumPrice;
    }

    public void setAlbumStatus(int albumStatus) {
        this.albumStatus = albumStatus;
    }

    public void setAlbumVideoNum(int albumVideoNum) {
        this.albumVideoNum = albumVideoNum;
    }

    /**
     * Stores the caller's list itself. Later calls to clean() and copy() clear and refill that
     * same list, so the caller's list changes too. A null here makes both of them throw
     * NullPointerException.
     */
    public void setAlbums(List<AlbumItem> albums) {
        this.albums = albums;
    }

    public void setAllAlbumGold(double allAlbumGold) {
        this.allAlbumGold = allAlbumGold;
    }

    public void setAllGold(int allGold) {
        this.allGold = allGold;
    }

    public void setAllMoney(int allMoney) {
        this.allMoney = allMoney;
    }

    public void setAllowMike(boolean allowMike) {
        this.allowMike = allowMike;
    }

    public void setAqsToken(String aqsToken) {
        this.aqsToken = aqsToken;
    }

    public void setAuroraId(String auroraId) {
        this.auroraId = auroraId;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityIds(String cityIds) {
        this.cityIds = cityIds;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    /**
     * Stores the given reference, not a copy. null is accepted, and equals, hashCode and toString
     * handle it.
     */
    public void setExpectTypes(List<Integer> expectTypes) {
        this.expectTypes = expectTypes;
    }

    /**
     * No range check is made: any int is stored, and it appears raw in equals, hashCode and
     * toString.
     */
    public void setFaceAuth(int faceAuth) {
        this.faceAuth = faceAuth;
    }

    public void setFeel(String feel) {
        this.feel = feel;
    }

    public void setFiredAlbumCount(int firedAlbumCount) {
        this.firedAlbumCount = firedAlbumCount;
    }

    public void setFrozenStatus(int frozenStatus) {
        this.frozenStatus = frozenStatus;
    }

    public void setFrozenTime(String frozenTime) {
        this.frozenTime = frozenTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGoddess(int goddess) {
        this.goddess = goddess;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHeadImgOri(String headImgOri) {
        this.headImgOri = headImgOri;
    }

    public void setHeadImgStatus(int headImgStatus) {
        this.headImgStatus = headImgStatus;
    }

    public void setHeadImgThum(String headImgThum) {
        this.headImgThum = headImgThum;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHisVisitorCount(int hisVisitorCount) {
        this.hisVisitorCount = hisVisitorCount;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImuserId(String imuserId) {
        this.imuserId = imuserId;
    }

    public void setInputInviteCode(boolean inputInviteCode) {
        this.inputInviteCode = inputInviteCode;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviteRewardUrl(String inviteRewardUrl) {
        this.inviteRewardUrl = inviteRewardUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLikeMeCount(int likeMeCount) {
        this.LikeMeCount = likeMeCount;
    }

    public void setMeLikeCount(int meLikeCount) {
        this.meLikeCount = meLikeCount;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setNewUserGiveUnlockCount(int newUserGiveUnlockCount) {
        this.newUserGiveUnlockCount = newUserGiveUnlockCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNimAccid(String nimAccid) {
        this.nimAccid = nimAccid;
    }

    public void setNimToken(String nimToken) {
        this.nimToken = nimToken;
    }

    public void setOneButtonSayHiCount(int oneButtonSayHiCount) {
        this.oneButtonSayHiCount = oneButtonSayHiCount;
    }

    public void setOriHeadImg(String oriHeadImg) {
        this.oriHeadImg = oriHeadImg;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionType(int professionType) {
        this.professionType = professionType;
    }

    /**
     * Stores the reference as given, in the same way as setExpectTypes.
     */
    public void setProgrammeTypes(List<Integer> programmeTypes) {
        this.programmeTypes = programmeTypes;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSetInvite(String setInvite) {
        this.setInvite = setInvite;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    public void setShowInPark(int showInPark) {
        this.showInPark = showInPark;
    }

    public void setShowOnlineTime(boolean showOnlineTime) {
        this.showOnlineTime = showOnlineTime;
    }

    public void setShowPersonalData(int showPersonalData) {
        this.showPersonalData = showPersonalData;
    }

    public void setShowWechat(boolean showWechat) {
        this.showWechat = showWechat;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setThumHeadImg(String thumHeadImg) {
        this.thumHeadImg = thumHeadImg;
    }

    public void setUnreadSysMsgCount(int unreadSysMsgCount) {
        this.unreadSysMsgCount = unreadSysMsgCount;
    }

    /**
     * null is accepted, and equals, hashCode and toString all handle a null userVip.
     */
    public void setUserVip(VipInfo userVip) {
        this.userVip = userVip;
    }

    /**
     * Writes only the isVerifyFace flag; faceAuth keeps its value.
     */
    public void setVerifyFace(boolean isVerifyFace) {
        this.isVerifyFace = isVerifyFace;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipGiveUnlockCount(int vipGiveUnlockCount) {
        this.vipGiveUnlockCount = vipGiveUnlockCount;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    /**
     * Builds one line labeled User( ... ) that shows each field as name=value, read through its
     * getter. Null references print as null, lists print through their own toString and userVip
     * through VipInfo's. Raw ints such as faceAuth and goddess appear unconverted rather than as
     * the booleans isFaceAuth() and isGoddess() give.
     */
    @Override
    public String toString() {
        // String concatenation turns each value into text. Booleans print as true or false,
        // allAlbumGold prints in Double's decimal form (for example 12.0), and an empty string
        // leaves nothing after its equals sign.
        return "User(cityName=" + this.getCityName() + ", allGold=" + this.getAllGold() + ", allMoney=" + this.getAllMoney() + ", albumImgNum=" + this.getAlbumImgNum() + ", albumVideoNum=" + this.getAlbumVideoNum() + ", meLikeCount=" + this.getMeLikeCount() + ", LikeMeCount=" + this.getLikeMeCount() + ", guestCount=" + this.getGuestCount() + ", agentType=" + this.getAgentType() + ", albumPrice=" + this.getAlbumPrice() + ", albumStatus=" + this.getAlbumStatus() + ", birthday=" + this.getBirthday() + ", allAlbumGold=" + this.getAllAlbumGold() + ", albumCount=" + this.getAlbumCount() + ", albumGoldPrice=" + this.getAlbumGoldPrice() + ", albums=" + this.getAlbums() + ", allowMike=" + this.isAllowMike() + ", aqsToken=" + this.getAqsToken() + ", cityId=" + this.getCityId() + ", cityIds=" + this.getCityIds() + ", expectTypes=" + this.getExpectTypes() + ", faceAuth=" + this.getFaceAuth() + ", firedAlbumCount=" + this.getFiredAlbumCount() + ", gender=" + this.getGender() + ", goddess=" + this.getGoddess() + ", headImg=" + this.getHeadImg() + ", headImgThum=" + this.getHeadImgThum() + ", headImgOri=" + this.getHeadImgOri() + ", hisVisitorCount=" + this.getHisVisitorCount() + ", id=" + this.getId() + ", introduction=" + this.getIntroduction() + ", inviteCode=" + this.getInviteCode() + ", inviteRewardUrl=" + this.getInviteRewardUrl() + ", inputInviteCode=" + this.isInputInviteCode() + ", nickName=" + this.getNickName() + ", nimAccid=" + this.getNimAccid() + ", nimToken=" + this.getNimToken() + ", professionType=" + this.getProfessionType() + ", feel=" + this.getFeel() + ", salary=" + this.getSalary() + ", userVip=" + this.getUserVip() + ", programmeTypes=" + this.getProgrammeTypes() + ", tel=" + this.getTel() + ", status=" + this.getStatus() + ", vip=" + this.isVip() + ", vipTime=" + this.getVipTime() + ", unreadSysMsgCount=" + this.getUnreadSysMsgCount() + ", wechatId=" + this.getWechatId() + ", showWechat=" + this.isShowWechat() + ", showInPark=" + this.getShowInPark() + ", showPersonalData=" + this.getShowPersonalData() + ", showOnlineTime=" + this.isShowOnlineTime() + ", showDistance=" + this.isShowDistance() + ", height=" + this.getHeight() + ", weight=" + this.getWeight() + ", oriHeadImg=" + this.getOriHeadImg() + ", thumHeadImg=" + this.getThumHeadImg() + ", remark=" + this.getRemark() + ", isVerifyFace=" + this.isVerifyFace() + ", backImg=" + this.getBackImg() + ", constellation=" + this.getConstellation() + ", imuserId=" + this.getImuserId() + ", vipStatus=" + this.getVipStatus() + ", profession=" + this.getProfession() + ", school=" + this.getSchool() + ", wechat=" + this.getWechat() + ", label=" + this.getLabel() + ", hobby=" + this.getHobby() + ", expect=" + this.getExpect() + ", mute=" + this.getMute() + ", frozenStatus=" + this.getFrozenStatus() + ", frozenTime=" + this.getFrozenTime() + ", wxNickName=" + this.getWxNickName() + ", setInvite=" + this.getSetInvite() + ", headImgStatus=" + this.getHeadImgStatus() + ", education=" + this.getEducation() + ", nature=" + this.getNature() + ", autograph=" + this.getAutograph() + ", collectCount=" + this.getCollectCount() + ", giftCount=" + this.getGiftCount() + ", auroraId=" + this.getAuroraId() + ", oneButtonSayHiCount=" + this.getOneButtonSayHiCount() + ", newUserGiveUnlockCount=" + this.getNewUserGiveUnlockCount() + ", vipGiveUnlockCount=" + this.getVipGiveUnlockCount() + ")";
    }
}
