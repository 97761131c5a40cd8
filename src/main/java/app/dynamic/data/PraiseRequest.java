/*
 * Pairs a long radioId with a String dynamicsId, exposed through plain getters and setters. equals
 * and hashCode are defined over both fields, using the same null-safe, 59-multiplier scheme as the
 * other types in this package.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

@NetData
public class PraiseRequest {
    public long radioId;
    public String dynamicsId;

    public long getRadioId() {
        return radioId;
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public String getDynamicsId() {
        return dynamicsId;
    }

    public void setDynamicsId(String dynamicsId) {
        this.dynamicsId = dynamicsId;
    }

    @Override
    public String toString() {
        return "PriaseReq(radioId=" + this.getRadioId() + ", dynamicsId=" + this.getDynamicsId() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PraiseRequest)) return false;
        final PraiseRequest other = (PraiseRequest) o;
        if (!other.canEqual((Object) this)) return false;
        // radioId is a primitive long, so it compares by value and can never be null. Only
        // dynamicsId needs the null check.
        if (this.getRadioId() != other.getRadioId()) return false;
        final Object this$dynamicsId = this.getDynamicsId();
        final Object other$dynamicsId = other.getDynamicsId();
        if (this$dynamicsId == null ? other$dynamicsId != null : !this$dynamicsId.equals(other$dynamicsId))
            return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof PraiseRequest;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $radioId = this.getRadioId();
        // The long is folded to an int by XORing its upper half into its lower half. For example,
        // radioId 1 with a null dynamicsId gives (1*59+1)*59+43 = 3583.
        result = result * PRIME + (int) ($radioId >>> 32 ^ $radioId);
        final Object $dynamicsId = this.getDynamicsId();
        result = result * PRIME + ($dynamicsId == null ? 43 : $dynamicsId.hashCode());
        return result;
    }
}
