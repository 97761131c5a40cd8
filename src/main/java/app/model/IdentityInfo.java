/*
 * Serializable holder of verification ids; the camelCase and snake_case token fields are separate
 * and nothing here keeps them equal.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class IdentityInfo implements Serializable {
    public String verifyToken;
    public String verify_token;
    public String bizId;
    public String auth_id;
    public int faceAuthId;
}
