/*
 * Holds one user's profile as a mutable data object that can be passed between Android components
 * through a Parcel. Every field is public and also has a plain getter and setter. equals, hashCode
 * and toString all read the fields through those getters. writeToParcel and the Parcel constructor
 * must visit the same fields in the same order, because a Parcel carries no field names; CREATOR
 * is what the platform calls to rebuild an instance. Seven object-valued fields take part in
 * equality but are never written to the Parcel, so a rebuilt copy has them null: albums,
 * userChatVo, albumList, userVip, evalList, unbanAlbumPricing and unbanChatPricing.
 */
package com.milavia.yehou.main.park.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.yehou.annotation.NetData;

import app.model.ChatTargetResult;
import app.model.ImageItem;
import app.model.VipInfo;
import app.model.VipProduct;
import app.dynamic.data.StationMediaBean;
import app.feature.user.model.StatItem;

import java.util.List;

/**
 * Fields can be written directly or through the setters, and both routes change the same storage.
 * equals and hashCode cover these mutable fields, so changing one while an instance sits in a
 * hash-based collection changes its hash and can make it impossible to find there.
 */
@NetData
public class UserDetailBean implements Parcelable {
    /**
     * An object made with the no-arg constructor starts these two counters at Integer.MAX_VALUE
     * instead of 0 until something sets them. The Parcel constructor replaces both with whatever
     * was written. Every other int starts at 0, every boolean at false and every reference at
     * null.
     */
    public int remainLookOverNum = Integer.MAX_VALUE;
    public int remainUnbanNum = Integer.MAX_VALUE;

    public int age;
    public int albumCount;
    public int albumGoldPrice;
    public int albumPrice;
    public int albumStatus;
    /**
     * String fields such as this one go through the Parcel with writeString and readString, which
     * carry null as well as text, so a null birthday comes back null.
     */
    public String birthday;
    /**
     * Booleans like this one are stored by writeToParcel as a byte of 1 or 0. The Parcel
     * constructor turns any non-zero byte back into true.
     */
    public boolean blacklist;
    public int cityId;
    /**
     * The only long field. It is written with writeLong and read with readLong, and hashCode folds
     * its two 32-bit halves together instead of adding it directly.
     */
    public long distance;
    public String expectTypes;
    public int faceAuth;
    public boolean favorite;
    public boolean frozenStatus;
    public int gender;
    public int goddess;
    public int height;
    public String introduction;
    public String nickName;
    public String nimAccid;
    public int offlineHours;
    public int online;
    public int markOwner;
    public String oriHeadImg;
    public int professionType;
    public boolean program;
    public String programmeTypes;
    public int redImageCount;
    public int redVideoCount;
    public String remarkName;
    public boolean showWechat;
    public String thumHeadImg;
    public boolean unbanChat;
    public boolean vip;
    public String wechatId;
    public int weight;
    public String imuserId;
    /**
     * Neither written by writeToParcel nor read by the Parcel constructor, so it is null after a
     * Parcel round trip, even though equals and hashCode still compare it.
     */
    public List<ImageItem> albums;
    /**
     * The only list carried through the Parcel: writeStringList stores it and
     * createStringArrayList rebuilds it as a new ArrayList, returning null when null was written.
     */
    public List<String> dynamicImageVos;
    public String headImgOri;
    public String headImgThum;
    public String school;
    public String salary;
    public String profession;
    public String feel;
    public String cityIds;
    public String constellation;
    public int like;
    public String cityValue;
    public String hobbyList;
    public String labelList;
    public String expectList;
    public int black;
    /**
     * Like albums, this field and the next three are left out of the Parcel and come back null
     * from the Parcel constructor.
     */
    public ChatTargetResult userChatVo;
    public List<StationMediaBean> albumList;
    public VipInfo userVip;
    public List<StatItem> evalList;
    /**
     * education, nature and autograph are the last three strings in the Parcel, written just
     * before showPersonal and newUser and read back at the same position.
     */
    public String education;
    public String nature;
    public String autograph;

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    /**
     * Declared below the accessors but available to the whole class body. These two ints are the
     * last values written to and read from the Parcel, showPersonal first and newUser second.
     */
    public int newUser;
    public int showPersonal;

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public int getShowPersonal() {
        return showPersonal;
    }

    public void setShowPersonal(int showPersonal) {
        this.showPersonal = showPersonal;
    }

    public ChatTargetResult getUserChatVo() {
        return userChatVo;
    }

    public void setUserChatVo(ChatTargetResult userChatVo) {
        this.userChatVo = userChatVo;
    }

    public VipInfo getUserVip() {
        return userVip;
    }

    public void setUserVip(VipInfo userVip) {
        this.userVip = userVip;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bean and its
     * hashCode.
     */
    public List<StationMediaBean> getAlbumList() {
        return albumList;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show up in this bean.
     */
    public void setAlbumList(List<StationMediaBean> albumList) {
        this.albumList = albumList;
    }

    public int getBlack() {
        return black;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getCityValue() {
        return cityValue;
    }

    public void setCityValue(String cityValue) {
        this.cityValue = cityValue;
    }

    public String getHobbyList() {
        return hobbyList;
    }

    public void setHobbyList(String hobbyList) {
        this.hobbyList = hobbyList;
    }

    public String getLabelList() {
        return labelList;
    }

    public void setLabelList(String labelList) {
        this.labelList = labelList;
    }

    public String getExpectList() {
        return expectList;
    }

    public void setExpectList(String expectList) {
        this.expectList = expectList;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getHeadImgOri() {
        return headImgOri;
    }

    public void setHeadImgOri(String headImgOri) {
        this.headImgOri = headImgOri;
    }

    public String getHeadImgThum() {
        return headImgThum;
    }

    public void setHeadImgThum(String headImgThum) {
        this.headImgThum = headImgThum;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFeel() {
        return feel;
    }

    public void setFeel(String feel) {
        this.feel = feel;
    }

    public String getCityIds() {
        return cityIds;
    }

    public void setCityIds(String cityIds) {
        this.cityIds = cityIds;
    }

    public List<String> getDynamicImageVos() {
        return dynamicImageVos;
    }

    /**
     * The stored reference is what writeToParcel later serializes; null is accepted and travels
     * through the Parcel as null.
     */
    public void setDynamicImageVos(List<String> dynamicImageVos) {
        this.dynamicImageVos = dynamicImageVos;
    }

    public String getImuserId() {
        return imuserId;
    }

    public void setImuserId(String imuserId) {
        this.imuserId = imuserId;
    }

    public List<ImageItem> getAlbums() {
        return albums;
    }

    /**
     * Stores the reference unchanged. This list is not parcelled, so a value set here is lost when
     * the bean is rebuilt from a Parcel.
     */
    public void setAlbums(List<ImageItem> albums) {
        this.albums = albums;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public int getAlbumGoldPrice() {
        return albumGoldPrice;
    }

    public void setAlbumGoldPrice(int albumGoldPrice) {
        this.albumGoldPrice = albumGoldPrice;
    }

    public int getAlbumPrice() {
        return albumPrice;
    }

    public void setAlbumPrice(int albumPrice) {
        this.albumPrice = albumPrice;
    }

    public int getAlbumStatus() {
        return albumStatus;
    }

    public void setAlbumStatus(int albumStatus) {
        this.albumStatus = albumStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isBlacklist() {
        return blacklist;
    }

    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getExpectTypes() {
        return expectTypes;
    }

    public void setExpectTypes(String expectTypes) {
        this.expectTypes = expectTypes;
    }

    public int getFaceAuth() {
        return faceAuth;
    }

    public void setFaceAuth(int faceAuth) {
        this.faceAuth = faceAuth;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFrozenStatus() {
        return frozenStatus;
    }

    public void setFrozenStatus(boolean frozenStatus) {
        this.frozenStatus = frozenStatus;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGoddess() {
        return goddess;
    }

    public void setGoddess(int goddess) {
        this.goddess = goddess;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNimAccid() {
        return nimAccid;
    }

    public void setNimAccid(String nimAccid) {
        this.nimAccid = nimAccid;
    }

    public int getOfflineHours() {
        return offlineHours;
    }

    public void setOfflineHours(int offlineHours) {
        this.offlineHours = offlineHours;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getMarkOwner() {
        return markOwner;
    }

    public void setMarkOwner(int markOwner) {
        this.markOwner = markOwner;
    }

    public String getOriHeadImg() {
        return oriHeadImg;
    }

    public void setOriHeadImg(String oriHeadImg) {
        this.oriHeadImg = oriHeadImg;
    }

    public int getProfessionType() {
        return professionType;
    }

    public void setProfessionType(int professionType) {
        this.professionType = professionType;
    }

    public boolean isProgram() {
        return program;
    }

    public void setProgram(boolean program) {
        this.program = program;
    }

    public String getProgrammeTypes() {
        return programmeTypes;
    }

    public void setProgrammeTypes(String programmeTypes) {
        this.programmeTypes = programmeTypes;
    }

    public int getRedImageCount() {
        return redImageCount;
    }

    public void setRedImageCount(int redImageCount) {
        this.redImageCount = redImageCount;
    }

    public int getRedVideoCount() {
        return redVideoCount;
    }

    public void setRedVideoCount(int redVideoCount) {
        this.redVideoCount = redVideoCount;
    }

    /**
     * Returns Integer.MAX_VALUE on a bean built with the no-arg constructor that was never given a
     * value.
     */
    public int getRemainLookOverNum() {
        return remainLookOverNum;
    }

    /**
     * Accepts any int, including negatives; nothing here clamps or validates the count.
     */
    public void setRemainLookOverNum(int remainLookOverNum) {
        this.remainLookOverNum = remainLookOverNum;
    }

    public int getRemainUnbanNum() {
        return remainUnbanNum;
    }

    public void setRemainUnbanNum(int remainUnbanNum) {
        this.remainUnbanNum = remainUnbanNum;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public boolean isShowWechat() {
        return showWechat;
    }

    public void setShowWechat(boolean showWechat) {
        this.showWechat = showWechat;
    }

    public String getThumHeadImg() {
        return thumHeadImg;
    }

    public void setThumHeadImg(String thumHeadImg) {
        this.thumHeadImg = thumHeadImg;
    }

    /**
     * Reads a field declared further down, which Java allows because field declarations are
     * visible throughout the class body. This value is not carried by the Parcel.
     */
    public VipProduct getUnbanAlbumPricing() {
        return unbanAlbumPricing;
    }

    public void setUnbanAlbumPricing(VipProduct unbanAlbumPricing) {
        this.unbanAlbumPricing = unbanAlbumPricing;
    }

    public boolean isUnbanChat() {
        return unbanChat;
    }

    public void setUnbanChat(boolean unbanChat) {
        this.unbanChat = unbanChat;
    }

    public VipProduct getUnbanChatPricing() {
        return unbanChatPricing;
    }

    public void setUnbanChatPricing(VipProduct unbanChatPricing) {
        this.unbanChatPricing = unbanChatPricing;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * These two pricing objects are compared in equals and included in hashCode, but writeToParcel
     * skips them, so both are null in an instance rebuilt from a Parcel.
     */
    public VipProduct unbanAlbumPricing;
    public VipProduct unbanChatPricing;

    public List<StatItem> getEvalList() {
        return evalList;
    }

    public void setEvalList(List<StatItem> evalList) {
        this.evalList = evalList;
    }

    /**
     * Builds the text by calling each getter in turn. String concatenation prints a null reference
     * as "null", and nested objects and lists contribute whatever their own toString returns.
     */
    @Override
    public String toString() {
        return "UserDetailBean(age=" + this.getAge() + ", albumCount=" + this.getAlbumCount() + ", albumGoldPrice=" + this.getAlbumGoldPrice() + ", albumPrice=" + this.getAlbumPrice() + ", albumStatus=" + this.getAlbumStatus() + ", birthday=" + this.getBirthday() + ", blacklist=" + this.isBlacklist() + ", cityId=" + this.getCityId() + ", distance=" + this.getDistance() + ", expectTypes=" + this.getExpectTypes() + ", faceAuth=" + this.getFaceAuth() + ", favorite=" + this.isFavorite() + ", frozenStatus=" + this.isFrozenStatus() + ", gender=" + this.getGender() + ", goddess=" + this.getGoddess() + ", height=" + this.getHeight() + ", introduction=" + this.getIntroduction() + ", nickName=" + this.getNickName() + ", nimAccid=" + this.getNimAccid() + ", offlineHours=" + this.getOfflineHours() + ", online=" + this.getOnline() + ", markOwner=" + this.getMarkOwner() + ", oriHeadImg=" + this.getOriHeadImg() + ", professionType=" + this.getProfessionType() + ", program=" + this.isProgram() + ", programmeTypes=" + this.getProgrammeTypes() + ", redImageCount=" + this.getRedImageCount() + ", redVideoCount=" + this.getRedVideoCount() + ", remainLookOverNum=" + this.getRemainLookOverNum() + ", remainUnbanNum=" + this.getRemainUnbanNum() + ", remarkName=" + this.getRemarkName() + ", showWechat=" + this.isShowWechat() + ", thumHeadImg=" + this.getThumHeadImg() + ", unbanAlbumPricing=" + this.getUnbanAlbumPricing() + ", unbanChat=" + this.isUnbanChat() + ", unbanChatPricing=" + this.getUnbanChatPricing() + ", vip=" + this.isVip() + ", wechatId=" + this.getWechatId() + ", weight=" + this.getWeight() + ", imuserId=" + this.getImuserId() + ", albums=" + this.getAlbums() + ", dynamicImageVos=" + this.getDynamicImageVos() + ", headImgOri=" + this.getHeadImgOri() + ", headImgThum=" + this.getHeadImgThum() + ", school=" + this.getSchool() + ", salary=" + this.getSalary() + ", profession=" + this.getProfession() + ", feel=" + this.getFeel() + ", cityIds=" + this.getCityIds() + ", constellation=" + this.getConstellation() + ", like=" + this.getLike() + ", cityValue=" + this.getCityValue() + ", hobbyList=" + this.getHobbyList() + ", labelList=" + this.getLabelList() + ", expectList=" + this.getExpectList() + ", black=" + this.getBlack() + ", userChatVo=" + this.getUserChatVo() + ", albumList=" + this.getAlbumList() + ", userVip=" + this.getUserVip() + ", evalList=" + this.getEvalList() + ", education=" + this.getEducation() + ", nature=" + this.getNature() + ", autograph=" + this.getAutograph() + ", newUser=" + this.getNewUser() +", showPersonal=" + this.getShowPersonal() + ")";
    }

    /**
     * Two beans are equal only when every field matches: primitives by ==, and references by
     * equals, with two nulls counting as equal. Checking stops at the first difference, with all
     * primitive fields compared before any reference field.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once, skipping every field comparison.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException; any non-bean type is also rejected.
        if (!(o instanceof UserDetailBean)) return false;
        UserDetailBean other = (UserDetailBean) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // demand its own type then rejects a plain UserDetailBean, which keeps equals symmetric in
        // both directions.
        if (!other.canEqual((Object) this)) return false;
        // Example: two beans that differ only in age, 25 against 26, fail here and return false
        // without any later field being examined.
        if (this.getAge() != other.getAge()) return false;
        if (this.getAlbumCount() != other.getAlbumCount()) return false;
        if (this.getAlbumGoldPrice() != other.getAlbumGoldPrice()) return false;
        if (this.getAlbumPrice() != other.getAlbumPrice()) return false;
        if (this.getAlbumStatus() != other.getAlbumStatus()) return false;
        if (this.isBlacklist() != other.isBlacklist()) return false;
        if (this.getCityId() != other.getCityId()) return false;
        if (this.getDistance() != other.getDistance()) return false;
        if (this.getFaceAuth() != other.getFaceAuth()) return false;
        if (this.isFavorite() != other.isFavorite()) return false;
        if (this.isFrozenStatus() != other.isFrozenStatus()) return false;
        if (this.getGender() != other.getGender()) return false;
        if (this.getGoddess() != other.getGoddess()) return false;
        if (this.getHeight() != other.getHeight()) return false;
        if (this.getOfflineHours() != other.getOfflineHours()) return false;
        if (this.getOnline() != other.getOnline()) return false;
        if (this.getMarkOwner() != other.getMarkOwner()) return false;
        if (this.getProfessionType() != other.getProfessionType()) return false;
        if (this.isProgram() != other.isProgram()) return false;
        if (this.getRedImageCount() != other.getRedImageCount()) return false;
        if (this.getRedVideoCount() != other.getRedVideoCount()) return false;
        // Two beans from the no-arg constructor both hold Integer.MAX_VALUE here and pass this
        // check; a bean rebuilt from a Parcel holds whatever value was written.
        if (this.getRemainLookOverNum() != other.getRemainLookOverNum()) return false;
        if (this.getRemainUnbanNum() != other.getRemainUnbanNum()) return false;
        if (this.isShowWechat() != other.isShowWechat()) return false;
        if (this.isUnbanChat() != other.isUnbanChat()) return false;
        if (this.isVip() != other.isVip()) return false;
        if (this.getWeight() != other.getWeight()) return false;
        if (this.getLike() != other.getLike()) return false;
        if (this.getBlack() != other.getBlack()) return false;
        if (this.getNewUser() !=other.getNewUser()) return false;
        if (this.getShowPersonal() != other.getShowPersonal()) return false;

        // Each reference field uses the same null-aware test. If this side is null, the other must
        // be null too; otherwise this side's equals decides. So a null birthday and a birthday of
        // "x" are unequal in either order.
        final Object this$birthday = this.getBirthday();
        final Object other$birthday = other.getBirthday();
        if (this$birthday == null ? other$birthday != null : !this$birthday.equals(other$birthday))
            return false;
        final Object this$expectTypes = this.getExpectTypes();
        final Object other$expectTypes = other.getExpectTypes();
        if (this$expectTypes == null ? other$expectTypes != null : !this$expectTypes.equals(other$expectTypes))
            return false;
        final Object this$introduction = this.getIntroduction();
        final Object other$introduction = other.getIntroduction();
        if (this$introduction == null ? other$introduction != null : !this$introduction
                .equals(other$introduction))
            return false;
        final Object this$nickName = this.getNickName();
        final Object other$nickName = other.getNickName();
        if (this$nickName == null ? other$nickName != null : !this$nickName.equals(other$nickName))
            return false;
        final Object this$nimAccid = this.getNimAccid();
        final Object other$nimAccid = other.getNimAccid();
        if (this$nimAccid == null ? other$nimAccid != null : !this$nimAccid.equals(other$nimAccid))
            return false;
        final Object this$oriHeadImg = this.getOriHeadImg();
        final Object other$oriHeadImg = other.getOriHeadImg();
        if (this$oriHeadImg == null ? other$oriHeadImg != null : !this$oriHeadImg.equals(other$oriHeadImg))
            return false;
        final Object this$programmeTypes = this.getProgrammeTypes();
        final Object other$programmeTypes = other.getProgrammeTypes();
        if (this$programmeTypes == null ? other$programmeTypes != null : !this$programmeTypes
                .equals(other$programmeTypes))
            return false;
        final Object this$remarkName = this.getRemarkName();
        final Object other$remarkName = other.getRemarkName();
        if (this$remarkName == null ? other$remarkName != null : !this$remarkName.equals(other$remarkName))
            return false;
        final Object this$thumHeadImg = this.getThumHeadImg();
        final Object other$thumHeadImg = other.getThumHeadImg();
        if (this$thumHeadImg == null ? other$thumHeadImg != null : !this$thumHeadImg
                .equals(other$thumHeadImg))
            return false;
        final Object this$unbanAlbumPricing = this.getUnbanAlbumPricing();
        final Object other$unbanAlbumPricing = other.getUnbanAlbumPricing();
        // Calls the getter again rather than using the local variable, which yields the same field
        // value; null was already ruled out by the left side of the test.
        if (this$unbanAlbumPricing == null ? other$unbanAlbumPricing != null : !this.getUnbanAlbumPricing
                ().equals(other$unbanAlbumPricing))
            return false;
        final Object this$unbanChatPricing = this.getUnbanChatPricing();
        final Object other$unbanChatPricing = other.getUnbanChatPricing();
        if (this$unbanChatPricing == null ? other$unbanChatPricing != null : !this.getUnbanChatPricing()
                .equals(other$unbanChatPricing))
            return false;
        final Object this$wechatId = this.getWechatId();
        final Object other$wechatId = other.getWechatId();
        if (this$wechatId == null ? other$wechatId != null : !this$wechatId.equals(other$wechatId))
            return false;
        final Object this$imuserId = this.getImuserId();
        final Object other$imuserId = other.getImuserId();
        if (this$imuserId == null ? other$imuserId != null : !this$imuserId.equals(other$imuserId))
            return false;
        // Lists compare with List.equals, which by its contract needs the same size and equal
        // elements in the same order, so the same images in a different order make the beans
        // unequal.
        final Object this$albums = this.getAlbums();
        final Object other$albums = other.getAlbums();
        if (this$albums == null ? other$albums != null : !this$albums.equals(other$albums)) return false;
        final Object this$dynamicImageVos = this.getDynamicImageVos();
        final Object other$dynamicImageVos = other.getDynamicImageVos();
        if (this$dynamicImageVos == null ? other$dynamicImageVos != null : !this$dynamicImageVos
                .equals(other$dynamicImageVos))
            return false;
        final Object this$headImgOri = this.getHeadImgOri();
        final Object other$headImgOri = other.getHeadImgOri();
        if (this$headImgOri == null ? other$headImgOri != null : !this$headImgOri.equals(other$headImgOri))
            return false;
        final Object this$headImgThum = this.getHeadImgThum();
        final Object other$headImgThum = other.getHeadImgThum();
        if (this$headImgThum == null ? other$headImgThum != null : !this$headImgThum
                .equals(other$headImgThum))
            return false;
        final Object this$school = this.getSchool();
        final Object other$school = other.getSchool();
        if (this$school == null ? other$school != null : !this$school.equals(other$school)) return false;
        final Object this$salary = this.getSalary();
        final Object other$salary = other.getSalary();
        if (this$salary == null ? other$salary != null : !this$salary.equals(other$salary)) return false;
        final Object this$profession = this.getProfession();
        final Object other$profession = other.getProfession();
        if (this$profession == null ? other$profession != null : !this$profession.equals(other$profession))
            return false;
        final Object this$feel = this.getFeel();
        final Object other$feel = other.getFeel();
        if (this$feel == null ? other$feel != null : !this$feel.equals(other$feel)) return false;
        final Object this$cityIds = this.getCityIds();
        final Object other$cityIds = other.getCityIds();
        if (this$cityIds == null ? other$cityIds != null : !this$cityIds.equals(other$cityIds)) return false;
        final Object this$constellation = this.getConstellation();
        final Object other$constellation = other.getConstellation();
        if (this$constellation == null ? other$constellation != null : !this$constellation.equals
                (other$constellation))
            return false;
        final Object this$cityValue = this.getCityValue();
        final Object other$cityValue = other.getCityValue();
        if (this$cityValue == null ? other$cityValue != null : !this$cityValue.equals(other$cityValue))
            return false;
        final Object this$hobbyList = this.getHobbyList();
        final Object other$hobbyList = other.getHobbyList();
        if (this$hobbyList == null ? other$hobbyList != null : !this$hobbyList.equals(other$hobbyList))
            return false;
        final Object this$labelList = this.getLabelList();
        final Object other$labelList = other.getLabelList();
        if (this$labelList == null ? other$labelList != null : !this$labelList.equals(other$labelList))
            return false;
        final Object this$expectList = this.getExpectList();
        final Object other$expectList = other.getExpectList();
        if (this$expectList == null ? other$expectList != null : !this$expectList.equals(other$expectList))
            return false;
        // Nested objects compare with their own equals, which falls back to reference identity if
        // that class does not override it.
        final Object this$userChatVo = this.getUserChatVo();
        final Object other$userChatVo = other.getUserChatVo();
        if (this$userChatVo == null ? other$userChatVo != null : !this$userChatVo.equals(other$userChatVo))
            return false;
        final Object this$albumList = this.getAlbumList();
        final Object other$albumList = other.getAlbumList();
        if (this$albumList == null ? other$albumList != null : !this$albumList.equals(other$albumList))
            return false;
        final Object this$userVip = this.getUserVip();
        final Object other$userVip = other.getUserVip();
        if (this$userVip == null ? other$userVip != null : !this$userVip.equals(other$userVip)) return false;
        final Object this$evalList = this.getEvalList();
        final Object other$evalList = other.getEvalList();
        if (this$evalList == null ? other$evalList != null : !this$evalList.equals(other$evalList))
            return false;
        final Object this$education = this.getEducation();
        final Object other$education = other.getEducation();
        if (this$education == null ? other$education != null : !this$education.equals(other$education)) return false;
        final Object this$nature = this.getNature();
        final Object other$nature = other.getNature();
        if (this$nature == null ? other$nature != null : !this$nature.equals(other$nature)) return false;
        final Object this$autograph = this.getAutograph();
        final Object other$autograph = other.getAutograph();
        if (this$autograph == null ? other$autograph != null : !this$autograph.equals(other$autograph)) return false;

        // Reached only when every primitive and reference field has matched.
        return true;
    }

    /**
     * Returns true for any UserDetailBean, including subclass instances, and false for null.
     * equals calls it on the other object, so a subclass that overrides equals should override
     * this as well.
     */
    public boolean canEqual(Object other) {
        return other instanceof UserDetailBean;
    }

    /**
     * Combines exactly the fields that equals compares, in the same order. Equal beans therefore
     * hash equally, provided the nested types keep hashCode consistent with their equals.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds one field's contribution, letting
        // int overflow wrap. Starting from 1 with age 25 and albumCount 3 gives 1*59+25=84, then
        // 84*59+3=4959.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getAge();
        result = result * PRIME + this.getAlbumCount();
        result = result * PRIME + this.getAlbumGoldPrice();
        result = result * PRIME + this.getAlbumPrice();
        result = result * PRIME + this.getAlbumStatus();
        // A boolean adds 79 for true and 97 for false rather than 1 or 0, so flipping one flag
        // changes that step's sum by 18.
        result = result * PRIME + (this.isBlacklist() ? 79 : 97);
        result = result * PRIME + this.getCityId();
        final long $distance = this.getDistance();
        // >>> binds tighter than ^, so this is (distance >>> 32) ^ distance truncated to int,
        // mixing the high word into the low one. For distance 4294967297 (2^32 + 1), the shift
        // gives 1, the XOR gives 4294967296, and the int cast gives 0.
        result = result * PRIME + (int) ($distance >>> 32 ^ $distance);
        result = result * PRIME + this.getFaceAuth();
        result = result * PRIME + (this.isFavorite() ? 79 : 97);
        result = result * PRIME + (this.isFrozenStatus() ? 79 : 97);
        result = result * PRIME + this.getGender();
        result = result * PRIME + this.getGoddess();
        result = result * PRIME + this.getHeight();
        result = result * PRIME + this.getOfflineHours();
        result = result * PRIME + this.getOnline();
        result = result * PRIME + this.getMarkOwner();
        result = result * PRIME + this.getProfessionType();
        result = result * PRIME + (this.isProgram() ? 79 : 97);
        result = result * PRIME + this.getRedImageCount();
        result = result * PRIME + this.getRedVideoCount();
        // Fresh beans contribute Integer.MAX_VALUE here. Adding it to result*59 may wrap around,
        // which only changes the hash value.
        result = result * PRIME + this.getRemainLookOverNum();
        result = result * PRIME + this.getRemainUnbanNum();
        result = result * PRIME + (this.isShowWechat() ? 79 : 97);
        result = result * PRIME + (this.isUnbanChat() ? 79 : 97);
        result = result * PRIME + (this.isVip() ? 79 : 97);
        result = result * PRIME + this.getWeight();
        result = result * PRIME + this.getLike();
        result = result * PRIME + this.getBlack();
        result = result * PRIME + this.getNewUser();
        result = result * PRIME + this.getShowPersonal();

        final Object $birthday = this.getBirthday();
        // A null reference adds the fixed 43; otherwise the field's own hashCode is added, which
        // for String depends only on its characters.
        result = result * PRIME + ($birthday == null ? 43 : $birthday.hashCode());
        final Object $expectTypes = this.getExpectTypes();
        result = result * PRIME + ($expectTypes == null ? 43 : $expectTypes.hashCode());
        final Object $introduction = this.getIntroduction();
        result = result * PRIME + ($introduction == null ? 43 : $introduction.hashCode());
        final Object $nickName = this.getNickName();
        result = result * PRIME + ($nickName == null ? 43 : $nickName.hashCode());
        final Object $nimAccid = this.getNimAccid();
        result = result * PRIME + ($nimAccid == null ? 43 : $nimAccid.hashCode());
        final Object $oriHeadImg = this.getOriHeadImg();
        result = result * PRIME + ($oriHeadImg == null ? 43 : $oriHeadImg.hashCode());
        final Object $programmeTypes = this.getProgrammeTypes();
        result = result * PRIME + ($programmeTypes == null ? 43 : $programmeTypes.hashCode());
        final Object $remarkName = this.getRemarkName();
        result = result * PRIME + ($remarkName == null ? 43 : $remarkName.hashCode());
        final Object $thumHeadImg = this.getThumHeadImg();
        result = result * PRIME + ($thumHeadImg == null ? 43 : $thumHeadImg.hashCode());
        final Object $unbanAlbumPricing = this.getUnbanAlbumPricing();
        result = result * PRIME + ($unbanAlbumPricing == null ? 43 : $unbanAlbumPricing.hashCode());
        final Object $unbanChatPricing = this.getUnbanChatPricing();
        result = result * PRIME + ($unbanChatPricing == null ? 43 : $unbanChatPricing.hashCode());
        final Object $wechatId = this.getWechatId();
        result = result * PRIME + ($wechatId == null ? 43 : $wechatId.hashCode());
        final Object $imuserId = this.getImuserId();
        result = result * PRIME + ($imuserId == null ? 43 : $imuserId.hashCode());
        final Object $albums = this.getAlbums();
        // Lists hash via List.hashCode, which depends on element order, matching the
        // order-sensitive list comparison in equals.
        result = result * PRIME + ($albums == null ? 43 : $albums.hashCode());
        final Object $dynamicImageVos = this.getDynamicImageVos();
        result = result * PRIME + ($dynamicImageVos == null ? 43 : $dynamicImageVos.hashCode());
        final Object $headImgOri = this.getHeadImgOri();
        result = result * PRIME + ($headImgOri == null ? 43 : $headImgOri.hashCode());
        final Object $headImgThum = this.getHeadImgThum();
        result = result * PRIME + ($headImgThum == null ? 43 : $headImgThum.hashCode());
        final Object $school = this.getSchool();
        result = result * PRIME + ($school == null ? 43 : $school.hashCode());
        final Object $salary = this.getSalary();
        result = result * PRIME + ($salary == null ? 43 : $salary.hashCode());
        final Object $profession = this.getProfession();
        result = result * PRIME + ($profession == null ? 43 : $profession.hashCode());
        final Object $feel = this.getFeel();
        result = result * PRIME + ($feel == null ? 43 : $feel.hashCode());
        final Object $cityIds = this.getCityIds();
        result = result * PRIME + ($cityIds == null ? 43 : $cityIds.hashCode());
        final Object $constellation = this.getConstellation();
        result = result * PRIME + ($constellation == null ? 43 : $constellation.hashCode());
        final Object $cityValue = this.getCityValue();
        result = result * PRIME + ($cityValue == null ? 43 : $cityValue.hashCode());
        final Object $hobbyList = this.getHobbyList();
        result = result * PRIME + ($hobbyList == null ? 43 : $hobbyList.hashCode());
        final Object $labelList = this.getLabelList();
        result = result * PRIME + ($labelList == null ? 43 : $labelList.hashCode());
        final Object $expectList = this.getExpectList();
        result = result * PRIME + ($expectList == null ? 43 : $expectList.hashCode());
        final Object $userChatVo = this.getUserChatVo();
        result = result * PRIME + ($userChatVo == null ? 43 : $userChatVo.hashCode());
        final Object $albumList = this.getAlbumList();
        result = result * PRIME + ($albumList == null ? 43 : $albumList.hashCode());
        final Object $userVip = this.getUserVip();
        result = result * PRIME + ($userVip == null ? 43 : $userVip.hashCode());
        final Object $evalList = this.getEvalList();
        result = result * PRIME + ($evalList == null ? 43 : $evalList.hashCode());
        final Object $education = this.getEducation();
        result = result * PRIME + ($education == null ? 43 : $education.hashCode());
        final Object $nature = this.getNature();
        result = result * PRIME + ($nature == null ? 43 : $nature.hashCode());
        final Object $autograph = this.getAutograph();
        result = result * PRIME + ($autograph == null ? 43 : $autograph.hashCode());

        return result;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel is an unlabeled
     * sequence, so adding, removing or reordering a field on one side only shifts every later read
     * onto the wrong value. Fields that writeToParcel skips keep their defaults, which for the
     * seven object fields is null.
     */
    public UserDetailBean(Parcel in) {
        // Each read advances the Parcel's position, so this first readInt takes the first int
        // written, which is age.
        age = in.readInt();
        albumCount = in.readInt();
        albumGoldPrice = in.readInt();
        albumPrice = in.readInt();
        albumStatus = in.readInt();
        birthday = in.readString();
        // Matches the 1-or-0 byte written for blacklist; any non-zero byte reads as true.
        blacklist = in.readByte() != 0;
        cityId = in.readInt();
        distance = in.readLong();
        expectTypes = in.readString();
        faceAuth = in.readInt();
        favorite = in.readByte() != 0;
        frozenStatus = in.readByte() != 0;
        gender = in.readInt();
        goddess = in.readInt();
        height = in.readInt();
        introduction = in.readString();
        nickName = in.readString();
        nimAccid = in.readString();
        offlineHours = in.readInt();
        online = in.readInt();
        markOwner = in.readInt();
        oriHeadImg = in.readString();
        professionType = in.readInt();
        program = in.readByte() != 0;
        programmeTypes = in.readString();
        redImageCount = in.readInt();
        redVideoCount = in.readInt();
        // Overwrites the Integer.MAX_VALUE defaults with the counters that were written.
        remainLookOverNum = in.readInt();
        remainUnbanNum = in.readInt();
        remarkName = in.readString();
        showWechat = in.readByte() != 0;
        thumHeadImg = in.readString();
        unbanChat = in.readByte() != 0;
        vip = in.readByte() != 0;
        wechatId = in.readString();
        weight = in.readInt();
        imuserId = in.readString();
        // Rebuilds a new list from the count and strings that writeStringList stored, or returns
        // null if a null list was written.
        dynamicImageVos = in.createStringArrayList();
        headImgOri = in.readString();
        headImgThum = in.readString();
        school = in.readString();
        salary = in.readString();
        profession = in.readString();
        feel = in.readString();
        cityIds = in.readString();
        constellation = in.readString();
        like = in.readInt();
        cityValue = in.readString();
        hobbyList = in.readString();
        labelList = in.readString();
        expectList = in.readString();
        black = in.readInt();
        education = in.readString();
        nature = in.readString();
        autograph = in.readString();
        // The read order here is showPersonal then newUser, mirroring writeToParcel's last two
        // writes; changing the order on only one side would swap the two values.
        showPersonal = in.readInt();
        newUser = in.readInt();
    }

    /**
     * Leaves every field at its default, including the two counters at Integer.MAX_VALUE. The
     * other way to build a bean is the Parcel constructor that CREATOR uses.
     */
    public UserDetailBean() {
    }

    /**
     * Zero declares that the parcelled data holds no file descriptors; only ints, a long, bytes,
     * strings and a string list are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted. Each field is appended in a fixed order that the Parcel constructor
     * mirrors, so a new field needs its write here and its read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(age);
        dest.writeInt(albumCount);
        dest.writeInt(albumGoldPrice);
        dest.writeInt(albumPrice);
        dest.writeInt(albumStatus);
        dest.writeString(birthday);
        // Stored as byte 1 or 0; the Parcel constructor reads it back with readByte.
        dest.writeByte((byte) (blacklist ? 1 : 0));
        dest.writeInt(cityId);
        dest.writeLong(distance);
        dest.writeString(expectTypes);
        dest.writeInt(faceAuth);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeByte((byte) (frozenStatus ? 1 : 0));
        dest.writeInt(gender);
        dest.writeInt(goddess);
        dest.writeInt(height);
        dest.writeString(introduction);
        dest.writeString(nickName);
        dest.writeString(nimAccid);
        dest.writeInt(offlineHours);
        dest.writeInt(online);
        dest.writeInt(markOwner);
        dest.writeString(oriHeadImg);
        dest.writeInt(professionType);
        dest.writeByte((byte) (program ? 1 : 0));
        dest.writeString(programmeTypes);
        dest.writeInt(redImageCount);
        dest.writeInt(redVideoCount);
        dest.writeInt(remainLookOverNum);
        dest.writeInt(remainUnbanNum);
        dest.writeString(remarkName);
        dest.writeByte((byte) (showWechat ? 1 : 0));
        dest.writeString(thumHeadImg);
        dest.writeByte((byte) (unbanChat ? 1 : 0));
        dest.writeByte((byte) (vip ? 1 : 0));
        dest.writeString(wechatId);
        dest.writeInt(weight);
        dest.writeString(imuserId);
        // Accepts a null list and records it, so that createStringArrayList later returns null.
        dest.writeStringList(dynamicImageVos);
        dest.writeString(headImgOri);
        dest.writeString(headImgThum);
        dest.writeString(school);
        dest.writeString(salary);
        dest.writeString(profession);
        dest.writeString(feel);
        dest.writeString(cityIds);
        dest.writeString(constellation);
        dest.writeInt(like);
        dest.writeString(cityValue);
        dest.writeString(hobbyList);
        dest.writeString(labelList);
        dest.writeString(expectList);
        dest.writeInt(black);
        dest.writeString(education);
        dest.writeString(nature);
        dest.writeString(autograph);
        dest.writeInt(showPersonal);
        // The final write; newUser must also stay the final read in the Parcel constructor.
        dest.writeInt(newUser);
    }

    /**
     * The platform finds this field by name when rebuilding beans from a Parcel, so it must keep
     * the exact name CREATOR and stay public static final.
     */
    public static final Parcelable.Creator<UserDetailBean> CREATOR = new Parcelable.Creator<UserDetailBean>() {
        @Override
        public UserDetailBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in writeToParcel's
            // order.
            return new UserDetailBean(in);
        }

        @Override
        public UserDetailBean[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the caller to
            // fill.
            return new UserDetailBean[size];
        }
    };
}
