/*
 * Wraps one int auth_type code in a public field, and no value range is enforced.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class AuthType {
    public int auth_type;
}
