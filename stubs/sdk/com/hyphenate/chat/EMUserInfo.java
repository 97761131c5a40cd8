// Stand-in for the Easemob IM SDK's EMUserInfo (a user's public profile).
package com.hyphenate.chat;

public class EMUserInfo {
    private String userId;
    private String nickName;
    private String avatarUrl;
    private String birth;
    private int gender;

    /** Takes the fields that the update sets; unset ones keep their stored value. */
    void merge(EMUserInfo update) {
        if (update.nickName != null) {
            nickName = update.nickName;
        }
        if (update.avatarUrl != null) {
            avatarUrl = update.avatarUrl;
        }
        if (update.birth != null) {
            birth = update.birth;
        }
        if (update.gender != 0) {
            gender = update.gender;
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
