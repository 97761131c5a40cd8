/*
 * Bundles one feed entry: a list of CommentInfo comments, a createMinutes count, the post body as
 * a DynamicInfo2 and the author as a UserInfoDynamic. It is Serializable and can be built empty
 * and then filled through setters, or built in one call with all four values. equals, hashCode and
 * toString delegate to the nested objects, so DynamicInfo2's field-by-field rules apply to the
 * dynamicInfo part.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import app.model.CommentInfo;

import java.io.Serializable;
import java.util.List;

@NetData
public class DynamicItem implements Serializable {
    // 留言列表
    public List<CommentInfo> comments;
    // 动态发布时间
    public int createMinutes;
    // 动态详细内容
    public DynamicInfo2 dynamicInfo;
    // 用户信息
    public UserInfoDynamic userInfo;

    /**
     * Stores the four references exactly as given, without copying the comment list or checking
     * for null. Later changes to the passed list therefore show through getComments.
     */
    public DynamicItem(List<CommentInfo> comments, int createMinutes, DynamicInfo2 dynamicInfo, UserInfoDynamic userInfo) {
        this.comments = comments;
        this.createMinutes = createMinutes;
        this.dynamicInfo = dynamicInfo;
        this.userInfo = userInfo;
    }

    public List<CommentInfo> getComments() {
        return comments;
    }

    public int getCreateMinutes() {
        return createMinutes;
    }

    public DynamicInfo2 getDynamicInfo() {
        return dynamicInfo;
    }

    public UserInfoDynamic getUserInfo() {
        return userInfo;
    }

    public void setComments(List<CommentInfo> comments) {
        this.comments = comments;
    }

    public void setCreateMinutes(int createMinutes) {
        this.createMinutes = createMinutes;
    }

    public void setDynamicInfo(DynamicInfo2 dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public void setUserInfo(UserInfoDynamic userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "DynamicItem(comments=" + this.getComments() + ", createMinutes=" + this.getCreateMinutes() + ", dynamicInfo=" + this.getDynamicInfo() + ", userInfo=" + this.getUserInfo() + ")";
    }

    /**
     * Needed for no-argument construction, because declaring the four-argument constructor removes
     * Java's implicit default one. All fields start as null or 0.
     */
    public DynamicItem() {
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DynamicItem)) return false;
        final DynamicItem other = (DynamicItem) o;
        // Delegating to other.canEqual keeps equality symmetric if a subclass narrows canEqual.
        if (!other.canEqual((Object) this)) return false;
        if (this.getCreateMinutes() != other.getCreateMinutes()) return false;
        final Object this$comments = this.getComments();
        final Object other$comments = other.getComments();
        if (this$comments == null ? other$comments != null : !this$comments.equals(other$comments)) return false;
        // Nested posts are compared with DynamicInfo2.equals, that is, on all thirteen of its
        // fields and not just dynamicsId.
        final Object this$dynamicInfo = this.getDynamicInfo();
        final Object other$dynamicInfo = other.getDynamicInfo();
        if (this$dynamicInfo == null ? other$dynamicInfo != null : !this$dynamicInfo.equals(other$dynamicInfo))
            return false;
        final Object this$userInfo = this.getUserInfo();
        final Object other$userInfo = other.getUserInfo();
        if (this$userInfo == null ? other$userInfo != null : !this$userInfo.equals(other$userInfo)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof DynamicItem;
    }

    @Override
    public int hashCode() {
        // Uses the same 59-multiplier scheme: start at 1, add createMinutes, then add each
        // reference's hashCode, or 43 for null. For example, createMinutes 0 with all references
        // null gives 59, then 3524, then 207959, then 12269624.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCreateMinutes();
        final Object $comments = this.getComments();
        result = result * PRIME + ($comments == null ? 43 : $comments.hashCode());
        final Object $dynamicInfo = this.getDynamicInfo();
        result = result * PRIME + ($dynamicInfo == null ? 43 : $dynamicInfo.hashCode());
        final Object $userInfo = this.getUserInfo();
        result = result * PRIME + ($userInfo == null ? 43 : $userInfo.hashCode());
        return result;
    }
}
