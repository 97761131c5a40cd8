/*
 * Pairs a url with an inviteCode, both plain strings.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class UserModel {
    public String url;
    public String inviteCode;
}
