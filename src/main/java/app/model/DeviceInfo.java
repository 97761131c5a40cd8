/*
 * Holds device identity fields and derives feature from them. buildFeature must run after
 * androidId, mac and oaid are set. It reads them into a JSON object along with the build brand and
 * model and the storage info, then encrypts that JSON and Base64-encodes it into feature.
 */
package app.model;

import android.util.Base64;

import app.util.LogUtils;
import app.util.SystemInfo;
import app.util.XxteaCipher;

import com.milavia.yehou.annotation.NetData;

@NetData
@lombok.Data
public class DeviceInfo {
    public String id;
    public String osVersion;
    public int type;
    public String feature;
    public String androidId;
    public String oaid;
    public String mac;
    public String imei;

    public void buildFeature(){
        com.alibaba.fastjson.JSONObject paramBuilder = new com.alibaba.fastjson.JSONObject();
        paramBuilder.put("brand", android.os.Build.BRAND);
        paramBuilder.put("model", android.os.Build.MODEL);
        paramBuilder.put("device_sn", androidId);
        paramBuilder.put("wlan_mac", mac);
        paramBuilder.put("oaid", oaid);
        paramBuilder.put("subChannel", "store");
        paramBuilder.put("ext", SystemInfo.getStorageInfo());
        // With fastjson's default settings, null values such as an unset oaid are left out of this
        // JSON rather than written as null.
        String subString = paramBuilder.toJSONString();
        LogUtils.logDebug("subString:" + subString);
        // 设备信息加密后再 Base64 编码
        String ivn = "YOUR_FEATURE_KEY";
        // String.getBytes() uses the platform default charset for both the JSON and the key, so
        // the encrypted bytes depend on that charset.
        byte[] p = XxteaCipher.encrypt(subString.getBytes(), ivn.getBytes());
        // NO_WRAP keeps the encoded text on a single line with no newline characters, so it can
        // travel as one field value.
        String q = Base64.encodeToString(p, Base64.NO_WRAP);
        setFeature(q);
    }

    @Override
    public String toString() {
        return "PhoneInfo(id=" + getId() + ", osVersion=" + getOsVersion() + ", type=" + getType() + ", feature="
                + getFeature() + ", androidId=" + getAndroidId() + ", oaid=" + getOaid() + ", mac=" + getMac()
                + ", imei=" + getImei() + ")";
    }
}
