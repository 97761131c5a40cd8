/*
 * Plain holder for one channel's alias, app id, device id and token strings.
 */
package app.push.model;

public class PushTokenInfo {
    public String alias;
    public String appId;
    public String deviceId;
    public String token;
}
