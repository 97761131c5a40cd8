/*
 * Payload type with a single int field, which stays 0 unless set.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class EmptyBody {
    public int r;
}
