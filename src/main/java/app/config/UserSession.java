/*
 * Keeps the signed-in user's session in a double-checked singleton. The UserInfo, DeviceInfo and
 * LocationInfo objects live in memory, while the login token, uid, state and invite flag are
 * stored through SPUtils. Each stored value uses its own SPUtils instance, named the same as its
 * key, so a getter and its matching setter must use the same string. The device object stays empty
 * until fillDeviceInfo is called with a Context.
 */
package app.config;

import android.content.Context;
import android.os.Build;

import com.luck.picture.lib.tools.SPUtils;

import app.model.DeviceInfo;
import app.model.ExtraInfo;
import app.model.LocationInfo;
import app.model.UserInfo;
import app.util.SystemInfo;

public class UserSession {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile UserSession instance;
    private UserInfo userInfo = new UserInfo();
    private DeviceInfo deviceInfo = new DeviceInfo();
    private LocationInfo settings = new LocationInfo();

    public UserSession() {
        new ExtraInfo();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Reads storage on every call instead of caching, so it returns whatever setLoginState last
     * wrote.
     */
    public int getLoginState() {
        return SPUtils.getInstance("key_login_state").getInt("key_login_state");
    }

    public String getLoginToken() {
        return SPUtils.getInstance("key_login_token").getString("key_login_token");
    }

    public String getLoginUid() {
        return SPUtils.getInstance("key_login_uid").getString("key_login_uid");
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isInviteCode() {
        return SPUtils.getInstance("key_invite_code").getBoolean("key_invite_code");
    }

    public LocationInfo getSettings() {
        return settings;
    }

    /**
     * Sets every device field first and calls buildFeature last, so the feature is built from the
     * values just written. The type is always written as the constant 1.
     */
    public void fillDeviceInfo(Context context) {
        deviceInfo.setId(SystemInfo.getDeviceHash(context));
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setType(1);
        deviceInfo.setImei(SystemInfo.getImei(context));
        deviceInfo.setAndroidId(SystemInfo.getAndroidId(context));
        deviceInfo.setMac(SystemInfo.getMacAddress());
        deviceInfo.buildFeature();
    }

    public void setLoginToken(String token) {
        SPUtils.getInstance("key_login_token").put("key_login_token", token);
    }

    public void setLoginUid(String uid) {
        SPUtils.getInstance("key_login_uid").put("key_login_uid", uid);
    }

    public void setLoginState(int state) {
        SPUtils.getInstance("key_login_state").put("key_login_state", state);
    }

    /**
     * Written under key_headming; no getter in this class reads it back.
     */
    public void setHeadTitle(String head) {
        SPUtils.getInstance("key_headming").put("key_headming", head);
    }

    public void setInviteCode(boolean isInvite) {
        SPUtils.getInstance("key_invite_code").put("key_invite_code", isInvite);
    }

}
