/*
 * Pairs a goddessWord text with a video_url string, mixing camelCase and snake_case field names.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class GoddessVideo {
    public String goddessWord;
    public String video_url;
}
