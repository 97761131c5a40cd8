/*
 * A minimal request body whose single field r starts at zero.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class BaseRequest {
    public int r = 0;
}
