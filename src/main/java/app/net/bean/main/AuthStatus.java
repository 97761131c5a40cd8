/*
 * Wraps one int auth_status code in a public field, and no value range is enforced.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class AuthStatus {
    public int auth_status;
}
