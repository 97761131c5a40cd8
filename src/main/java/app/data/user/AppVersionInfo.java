/*
 * Serializable holder for the app version check result, passed to UpgradeDialog through its
 * fragment arguments.
 */
package app.data.user;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class AppVersionInfo implements Serializable {

    public String platform;
    public String versionCode;
    public String remark;
    public int forceUpgrade;
    public String upgradeUrl;
}
