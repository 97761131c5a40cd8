/*
 * Carries a post id with two int praise counters, ownPraiseCount and praiseCount, behind plain
 * getters and setters. equals and hashCode use all three fields. Unlike DynamicInfo2 and
 * DynamicItem, it is not Serializable.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

@NetData
public class DynamicPraise {

    public String dynamicsId;  //动态id
    public int ownPraiseCount;  // 赞的个数
    public int praiseCount;  //被赞的数量


    public String getDynamicsId() {
        return dynamicsId;
    }

    public void setDynamicsId(String dynamicsId) {
        this.dynamicsId = dynamicsId;
    }

    public int getOwnPraiseCount() {
        return ownPraiseCount;
    }

    public void setOwnPraiseCount(int ownPraiseCount) {
        this.ownPraiseCount = ownPraiseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    @Override
    public String toString() {
        return "DynamicPraiseBean(dynamicsId=" + this.getDynamicsId() + ", ownPraiseCount=" + this.getOwnPraiseCount() + ", praiseCount=" + this.getPraiseCount() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DynamicPraise)) return false;
        final DynamicPraise other = (DynamicPraise) o;
        // A count mismatch returns false before the id strings are compared. A null id equals only
        // another null id.
        if (!other.canEqual((Object) this)) return false;
        if (this.getOwnPraiseCount() != other.getOwnPraiseCount()) return false;
        if (this.getPraiseCount() != other.getPraiseCount()) return false;
        final Object this$dynamicsId = this.getDynamicsId();
        final Object other$dynamicsId = other.getDynamicsId();
        if (this$dynamicsId == null ? other$dynamicsId != null : !this$dynamicsId.equals(other$dynamicsId))
            return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof DynamicPraise;
    }

    @Override
    public int hashCode() {
        // Example: both counts 0 and a null id give ((1*59+0)*59+0)*59+43 = 205422.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getOwnPraiseCount();
        result = result * PRIME + this.getPraiseCount();
        final Object $dynamicsId = this.getDynamicsId();
        result = result * PRIME + ($dynamicsId == null ? 43 : $dynamicsId.hashCode());
        return result;
    }
}
