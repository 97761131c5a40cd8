/*
 * Holds one post's data: an id, text, audit and comment-permission statuses, creation time, praise
 * and comment counts, a TopicInfo list, an owner mark and three StationMediaBean lists. Every
 * field is public, and each getter or setter only reads or writes its own field. toString, equals
 * and hashCode read the fields through the getters, and equals and hashCode cover the same
 * thirteen fields, so equal instances hash alike. Instances are Serializable, which succeeds only
 * when the list objects and their elements are serializable too.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import app.net.bean.main.TopicInfo;

import java.io.Serializable;
import java.util.List;

@NetData
public class DynamicInfo2 implements Serializable {

    public String dynamicsId;  //动态编号
    public String content;     //动态文字内容
    public int auditStatus;    //图片视频审核状态
    public List<StationMediaBean> dynamicImageInfoList;                 //动态图片列表
    public List<StationMediaBean> dynamicVideoInfoList;                 //动态视频列表
    public int commentStatus;  // 允许谁可以评论的状态
    public String createTime; // 创建时间
    public int ownPraiseCount;  // 赞的个数
    public long praiseCount;  //被赞的数量
    public long commentCount; //动态的评论数量
    public List<TopicInfo> topicList;//话题列表
    public int markOwner; //是否是本人标记

    /**
     * A third StationMediaBean list, separate from dynamicImageInfoList. It takes part in
     * toString, equals and hashCode like the other fields, so two posts that differ only here are
     * unequal.
     */
    public List<StationMediaBean> dynamicImageVos; //动态图片列表

    public String getDynamicsId() {
        return dynamicsId;
    }

    public void setDynamicsId(String dynamicsId) {
        this.dynamicsId = dynamicsId;
    }

    public void setDynamicImageVos(List<StationMediaBean> dynamicImageVos) {
        this.dynamicImageVos = dynamicImageVos;
    }

    public List<StationMediaBean> getDynamicImageVos() {
        return dynamicImageVos;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getContent() {
        return content;
    }

    public List<StationMediaBean> getDynamicImageInfoList() {
        return dynamicImageInfoList;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getOwnPraiseCount() {
        return ownPraiseCount;
    }

    public List<StationMediaBean> getDynamicVideoInfoList() {
        return dynamicVideoInfoList;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public List<TopicInfo> getTopicList() {
        return topicList;
    }

    public int getMarkOwner() {
        return markOwner;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicImageInfoList(List<StationMediaBean> dynamicImageInfoList) {
        this.dynamicImageInfoList = dynamicImageInfoList;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOwnPraiseCount(int ownPraiseCount) {
        this.ownPraiseCount = ownPraiseCount;
    }

    public void setDynamicVideoInfoList(List<StationMediaBean> dynamicVideoInfoList) {
        this.dynamicVideoInfoList = dynamicVideoInfoList;
    }

    public void setTopicList(List<TopicInfo> topicList) {
        this.topicList = topicList;
    }

    public void setMarkOwner(int markOwner) {
        this.markOwner = markOwner;
    }

    /**
     * Leaves every reference field null and every number 0. The setters or direct field writes
     * fill it afterwards, and until then toString prints the missing values as null.
     */
    public DynamicInfo2() {

    }

    @Override
    public String toString() {
        // Concatenation prints null fields as null and embeds each list's own toString, so the
        // output grows with the number of media and topics.
        return "DynamicInfoDynamic(dynamicsId=" + this.getDynamicsId() + ", content=" + this.getContent() + ", auditStatus=" + this.getAuditStatus() +
                ", dynamicImageInfoList=" + this.getDynamicImageInfoList() + ", dynamicVideoInfoList=" + this.getDynamicVideoInfoList() +
                ", commentStatus=" + this.getCommentStatus() + ", createTime=" + this.getCreateTime() + ", ownPraiseCount=" + this.getOwnPraiseCount() +
                ", praiseCount=" + this.getPraiseCount() + ", commentCount=" + this.getCommentCount() + ", topicList=" + this.getTopicList() +
                ", markOwner=" + this.getMarkOwner()+ ", dynamicImageVos=" + this.getDynamicImageVos()   + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The instanceof test also rejects null, so equals(null) returns false without a
        // NullPointerException.
        if (!(o instanceof DynamicInfo2)) return false;
        final DynamicInfo2 other = (DynamicInfo2) o;
        // Asking the other object's canEqual lets a subclass that overrides canEqual refuse
        // equality with a plain DynamicInfo2, which keeps a.equals(b) and b.equals(a) in
        // agreement.
        if (!other.canEqual((Object)this)) return false;
        // The primitive fields are compared first. The first mismatch returns false, and the
        // later, costlier reference fields are never read.
        if (this.getAuditStatus() != other.getAuditStatus()) return false;
        if (this.getCommentStatus() != other.getCommentStatus()) return false;
        if (this.getOwnPraiseCount() != other.getOwnPraiseCount()) return false;
        if (this.getPraiseCount() != other.getPraiseCount()) return false;
        if (this.getCommentCount() != other.getCommentCount()) return false;
        if (this.getMarkOwner() != other.getMarkOwner()) return false;
        final Object this$dynamicsId = this.getDynamicsId();
        final Object other$dynamicsId = other.getDynamicsId();
        // Null-safe comparison: two null ids count as equal, a null against a non-null id does
        // not, and otherwise String.equals decides. The same pattern repeats for each reference
        // field below.
        if (this$dynamicsId == null ? other$dynamicsId != null : !this$dynamicsId.equals(other$dynamicsId)) return false;
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        // Lists are compared with their own equals, which for java.util.List means the same size
        // and pairwise equal elements in the same order. Reordering images therefore makes two
        // posts unequal.
        final Object this$dynamicImageInfoList = this.getDynamicImageInfoList();
        final Object other$dynamicImageInfoList = other.getDynamicImageInfoList();
        if (this$dynamicImageInfoList == null ? other$dynamicImageInfoList != null : !this$dynamicImageInfoList.equals(other$dynamicImageInfoList))
            return false;
        final Object this$dynamicVideoInfoList = this.getDynamicVideoInfoList();
        final Object other$dynamicVideoInfoList = other.getDynamicVideoInfoList();
        if (this$dynamicVideoInfoList == null ? other$dynamicVideoInfoList != null : !this$dynamicVideoInfoList.equals(other$dynamicVideoInfoList))
            return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) return false;
        final Object this$topicList = this.getTopicList();
        final Object other$topicList = other.getTopicList();
        if (this$topicList == null ? other$topicList != null : !this$topicList.equals(other$topicList)) return false;
        final Object this$dynamicImageVos = this.getDynamicImageVos();
        final Object other$dynamicImageVos = other.getDynamicImageVos();
        if (this$dynamicImageVos == null ? other$dynamicImageVos != null : !this$dynamicImageVos.equals(other$dynamicImageVos))
            return false;
        return true;
    }

    /**
     * Returns true for any DynamicInfo2 or subclass instance. equals calls it on the other operand
     * rather than on itself.
     */
    public boolean canEqual(final Object other) {
        return other instanceof DynamicInfo2;
    }

    @Override
    public int hashCode() {
        // Starts at 1, and for each field multiplies by 59 and then adds that field's hash,
        // letting int overflow wrap. Because the fields are public and mutable, changing one after
        // storing the object in a HashSet or as a HashMap key changes its hash.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getAuditStatus();
        result = result * PRIME + this.getCommentStatus();
        result = result * PRIME + this.getOwnPraiseCount();
        final long $praiseCount = this.getPraiseCount();
        // A long is folded to an int by XORing its high 32 bits into its low 32 bits. For example,
        // praiseCount 5 gives 5, while 4294967297 (high 1, low 1) gives 0.
        result = result * PRIME + (int) ($praiseCount >>> 32 ^ $praiseCount);
        final long $commentCount = this.getCommentCount();
        result = result * PRIME + (int) ($commentCount >>> 32 ^ $commentCount);
        result = result * PRIME + this.getMarkOwner();
        final Object $dynamicsId = this.getDynamicsId();
        // A null reference field adds the constant 43 instead of calling hashCode, so null fields
        // never throw here. With dynamicsId null, this step is result * 59 + 43.
        result = result * PRIME + ($dynamicsId == null ? 43 : $dynamicsId.hashCode());
        final Object $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        final Object $dynamicImageInfoList = this.getDynamicImageInfoList();
        result = result * PRIME + ($dynamicImageInfoList == null ? 43 : $dynamicImageInfoList.hashCode());
        final Object $dynamicVideoInfoList = this.getDynamicVideoInfoList();
        result = result * PRIME + ($dynamicVideoInfoList == null ? 43 : $dynamicVideoInfoList.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $topicList = this.getTopicList();
        result = result * PRIME + ($topicList == null ? 43 : $topicList.hashCode());
        final Object $dynamicImageVos = this.getDynamicImageVos();
        result = result * PRIME + ($dynamicImageVos == null ? 43 : $dynamicImageVos.hashCode());
        return result;
    }
}
