/*
 * Wraps a single goddessWord string, and GoddessVideo holds the same field plus video_url.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class GoddessWord {
    public String goddessWord;
}
