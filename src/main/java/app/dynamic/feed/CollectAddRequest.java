/*
 * Request body that both addCollect and deleteCollect post, so adding and deleting a collected
 * item share one type.
 */
package app.dynamic.feed;

import com.milavia.yehou.annotation.NetData;

@NetData
public class CollectAddRequest {
    public String collectId;

    public String dynamicId;

    public String toUserId;

    public int collectType;
}
