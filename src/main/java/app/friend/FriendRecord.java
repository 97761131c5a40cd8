/*
 * A friend's profile and relationship data, exposed through FriendData. fromMessage reads protocol
 * tags 4 to 13, the same tags that FriendHelper.applyFriendUpdate merges one by one. create makes
 * a default record for a friend that is known only by ID.
 */
package app.friend;

import app.data.friend.type.FlagType;
import app.data.friend.model.FriendData;
import app.protocol.pack.message.ProtoMessage;

public class FriendRecord implements FriendData {

    public String nickname; ///< 昵称
    public Integer friendType; ///< 好友类型
    public Integer status; ///< 好友关系状态
    public Byte flags; ///< 状态标识
    public String avatarUrl; ///< 头像URL
    public Long lastActiveTime; ///< 最后活跃时间
    public String signature; ///< 签名
    public Long addTime; ///< 添加时间
    public Long updateTime; ///< 更新时间
    public String note; ///< 备注名

    /**
     * Every tag is read with no presence check, so the result for a missing tag depends on the
     * getter of ProtoMessage.
     */
    public static final FriendRecord fromMessage(ProtoMessage msg) {
        FriendRecord record = new FriendRecord();
        record.setNickname(msg.getString(4));
        record.setFriendType(msg.getInt(5));
        record.setStatus(msg.getInt(6));
        record.setFlags((byte)msg.getInt(7));
        record.setAvatarUrl(msg.getString(8));
        record.setLastActiveTime(msg.getLong(9));
        record.setSignature(msg.getString(10));
        record.setAddTime(msg.getLong(11));
        record.setUpdateTime(msg.getLong(12));
        record.setNote(msg.getString(13));
        return record;
    }

    /**
     * Nickname falls back to the ID. Type and status are 1, and flags are 0 so getFlagsType can
     * unbox them.
     */
    public static final FriendRecord create(String targetId) {
        FriendRecord rec = new FriendRecord();
        rec.setNickname(targetId);
        rec.setFriendType(1);
        rec.setStatus(1);
        rec.setFlags((byte)0);
        return rec;
    }


    @Override
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public Integer getFriendType() {
        return friendType;
    }

    public void setFriendType(Integer friendType) {
        this.friendType = friendType;
    }

    @Override
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public FlagType getFlagsType() {
        // If flags was never set, unboxing the null Byte throws a NullPointerException. This
        // happens for a plain new FriendRecord().
        return FlagType.fromValue(flags.byteValue());
    }

    public void setFlags(Byte flags) {
        this.flags = flags;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public Long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(Long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
        // A signature that is not a JSON object only makes the helper log and return null. The
        // field is already assigned by then.
        FriendHelper.getMapFromJsonString(signature);
    }

    @Override
    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    @Override
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
