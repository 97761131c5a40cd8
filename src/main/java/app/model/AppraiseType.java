/*
 * Pairs an appraise type id with its count; Lombok generates the getters that toString uses.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
@lombok.Data
public class AppraiseType {

    public int typeCount;
    public int typeId;

    @Override
    public String toString() {
        return "AppraiseInfo(typeCount=" + getTypeCount() + ", typeId=" + getTypeId() + ")";
    }
}
