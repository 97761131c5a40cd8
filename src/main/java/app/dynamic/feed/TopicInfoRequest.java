/*
 * Single topic id posted to fetch topic details.
 */
package app.dynamic.feed;

import com.milavia.yehou.annotation.NetData;

@NetData
public class TopicInfoRequest {

    public String topicId;

}
