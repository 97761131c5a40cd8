/*
 * A request that carries an operation type plus image and video URLs, in both camel-case and
 * snake-case fields.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class GoddessAuthRequest {
    public int opType;
    public List<String> imgUrls;
    public List<String> videoUrls;
    public List<String> img_list;
    public String video_url;
}
