/*
 * Static helpers covering several areas: lookups in CodeTables, device identifiers taken from
 * preferences, Android settings, telephony and network interfaces, birthday-based age and sign,
 * distance formatting, and a click throttle. Most methods stand alone. getDeviceHash combines
 * getAndroidId and getDeviceId, and getConstellation and getAge both parse through parseDate.
 * lastClickTime is the only mutable state and is shared by all callers of isFastClick. Most
 * methods turn failures into fallback values such as "未知", 20, an empty string or null instead of
 * throwing.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SystemInfo {
    /**
     * Time in milliseconds of the previous isFastClick call; it starts at 0, so the first call
     * reports a slow click.
     */
    public static long lastClickTime;

    /**
     * 通过 value ,查询对应的 key 号
     */
    public static Integer findKeyByValue(Map map, String value) {
        // Scans CodeTables.cityNames. On each match i is reset to the first collected key, so it
        // ends as the first matching key in iteration order, or 0 when nothing matches.
        List<Integer> keyList = new ArrayList<>();
        Integer i = 0;
        for (Integer key : CodeTables.cityNames.keySet()) {
            if (CodeTables.cityNames.get(key).equals(value)) {
                keyList.add(key);
                i = keyList.get(0);
            }
        }
        return i;
    }


    public static String getNameByCode(int code) {
        String name = CodeTables.cityNames.get(code);
        // Missing codes and empty names both yield "未知".
        return TextUtils.isEmpty(name) ? "未知" : name;
    }

    public static String getTagName(int code) {
        String name = "";
        // Codes outside 1 to 10 match no case and return the empty string.
        switch (code) {
            case 1:
                name = "神经大条";
                break;
            case 10:
                name = "口嗨";
                break;
            case 2:
                name = "老司机";
                break;
            case 9:
                name = "大长腿";
                break;
            case 8:
                name = "反派角色";
                break;
            case 4:
                name = "豪爽";
                break;
            case 5:
                name = "非本人";
                break;
            case 6:
                name = "好看的皮囊";
                break;
            case 7:
                name = "沙雕网友";
                break;
            case 3:
                name = "高颜值";
                break;
        }
        return name;
    }

    public static String getCategoryByCode(int code) {
        String name = CodeTables.jobTitles.get(code);
        return TextUtils.isEmpty(name) ? "未知" : name;
    }

    public static String getDeviceId(Context context) {
        try {
            // The generated id is stored through UserPrefs, so later calls return the same value
            // while it stays stored.
            String uid = UserPrefs.getUid(context);
            if (uid == null || uid.length() == 0) {
                UUID uuid;
                uuid = UUID.randomUUID();
                String str = uuid.toString();
                // Drops the four hyphens at positions 8, 13, 18 and 23 of the 36-character UUID
                // text, keeping its 32 hex digits.
                uid = str.substring(0, 8) + str.substring(9, 13) + str.substring(14, 18) + str.substring(19, 23) + str.substring(24);
                UserPrefs.saveUid(context, uid);
            }
            return uid;
        } catch (Throwable ignored){
            // The fallback timestamp is not saved, so each failing call returns a different value.
            return String.valueOf(new Date().getTime());
        }

    }

    /**
     * 手机定位是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        // From API 19, LOCATION_MODE is read: any mode other than off counts as enabled, and a
        // missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }

        // Older versions count location as enabled when the allowed-providers list is non-empty.
        String providers = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !TextUtils.isEmpty(providers);
    }

    public static String getConstellation(String birthDay) {
        // Index 0 is kept when the birthday is null or cannot be parsed.
        String constellation = CodeTables.zodiacSigns[0];
        try {
            Date date = parseDate(birthDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date); // 需要将date数据转移到Calender对象中操作
            // Calendar months are zero-based, so adding 1 gives 1 to 12.
            int month = calendar.get(Calendar.MONTH) + 1; // 取月、日
            int day = calendar.get(Calendar.DATE);
            Log.e("New", "month:" + month);
            Log.e("New", "day:" + day);
            // Each month compares the day with an inclusive cutoff and picks one of two
            // neighbouring indices: month 1 day 20 gives index 11, day 21 gives index 0, and month
            // 12 day 22 gives index 11.
            switch (month) {
                case 1:
                    constellation = day <= 20 ? CodeTables.zodiacSigns[11] : CodeTables.zodiacSigns[0];
                    break;
                case 2:
                    constellation = day <= 19 ? CodeTables.zodiacSigns[0] : CodeTables.zodiacSigns[1];
                    break;
                case 3:
                    constellation = day <= 20 ? CodeTables.zodiacSigns[1] : CodeTables.zodiacSigns[2];
                    break;
                case 4:
                    constellation = day <= 20 ? CodeTables.zodiacSigns[2] : CodeTables.zodiacSigns[3];
                    break;
                case 5:
                    constellation = day <= 21 ? CodeTables.zodiacSigns[3] : CodeTables.zodiacSigns[4];
                    break;
                case 6:
                    constellation = day <= 21 ? CodeTables.zodiacSigns[4] : CodeTables.zodiacSigns[5];
                    break;
                case 7:
                    constellation = day <= 22 ? CodeTables.zodiacSigns[5] : CodeTables.zodiacSigns[6];
                    break;
                case 8:
                    constellation = day <= 23 ? CodeTables.zodiacSigns[6] : CodeTables.zodiacSigns[7];
                    break;
                case 9:
                    constellation = day <= 23 ? CodeTables.zodiacSigns[7] : CodeTables.zodiacSigns[8];
                    break;
                case 10:
                    constellation = day <= 23 ? CodeTables.zodiacSigns[8] : CodeTables.zodiacSigns[9];
                    break;
                case 11:
                    constellation = day <= 22 ? CodeTables.zodiacSigns[9] : CodeTables.zodiacSigns[10];
                    break;
                case 12:
                    constellation = day <= 21 ? CodeTables.zodiacSigns[10] : CodeTables.zodiacSigns[11];
                    break;
            }
        } catch (Exception e) {
            LogUtils.logError("calculate constellation occure exception,user default");
        }
        return constellation;
    }

    public static Date parseDate(String dateStr) throws ParseException {
        // A new format is built per call. SimpleDateFormat is lenient by default, so month 13
        // rolls into the next year; parse reads only a leading match, so trailing text is ignored;
        // null input throws NullPointerException.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.parse(dateStr);
    }

    public static String getDeviceHash(Context context) {
        String androidId = getAndroidId(context);
        String uniqueId = getDeviceId(context);
        String hash;
        // Falls back to the current time only when both ids are empty; if just one is null,
        // concatenation inserts the text "null" before hashing.
        if (TextUtils.isEmpty(androidId) && TextUtils.isEmpty(uniqueId)) {
            hash = String.valueOf(new Date().getTime());
        } else {
            hash = Md5Utils.md5(androidId + uniqueId);
        }
        return hash;
    }

    public static String  formatDistance(long distance) {
        // The sentinels -2 and -1 are checked before any formatting.
        if (distance == -2)return "保密";
        if (distance == -1) return "未知";
        if (distance <= 1000) {
            return distance + "m";
        } else {
            // Truncates to one decimal of a kilometre: 2345 gives "2.3km" and 1999 gives "1.9km",
            // while 1000 itself stays "1000m".
            return (distance / 1000) + "." + ((distance % 1000) / 100) + "km";
        }
    }

    public static int getAge(String birthday) {
        // 20 is returned when parsing fails or the birthday is not in the past.
        int age = 20;
        try {
            Date date = parseDate(birthday);
            Date now = new Date();
            long dif = now.getTime() - date.getTime();
            if (dif > 0) {
                // 1000*60*60*24 is 86,400,000 ms per day and fits in an int; days are then divided
                // by 365 and truncated, so 3,652 days gives 10.
                long dateDif = dif / (1000 * 60 * 60 * 24);
                long ageLong = dateDif / 365;
                age = (int) ageLong;
            }
        } catch (ParseException | NullPointerException e) {
            LogUtils.logError("calculate age, parse data error");
        }
        return age;
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Reports a fast click when this call comes within 1000 ms of the previous one.
        boolean isFast = time - lastClickTime <= 1000;
        // Updated on every call, fast or not, so taps every 800 ms keep reporting fast clicks for
        // as long as they continue.
        lastClickTime = time;
        return isFast;
    }
    public static String  getAndroidId(Context context)
    {
        try {
            // Any throwable, for example from a null context, yields null.
            return  Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
           return null;
        }
    }

    public static String getStorageInfo() {
        try {
            // Each value is free bytes on that partition; the output lists root, then data, then
            // the download cache.
            long data = Environment.getDataDirectory().getFreeSpace();
            long dl = Environment.getDownloadCacheDirectory().getFreeSpace();
            long root = Environment.getRootDirectory().getFreeSpace();
            return String.format("root:%d|data:%d|dl:%d", root, data, dl);
        }catch (Throwable ignored){

        }
        return null;

    }


    public static String getImei(Context context) {
        // From API 29 no identifier is requested and an empty string is returned.
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            // API 26 added getImei; older versions use the deprecated getDeviceId.
            if (Build.VERSION.SDK_INT >= 26) {
                String imei;
                imei = telephonyManager.getImei();
                if (imei == null) {
                    imei = "";
                }
                return imei;
            } else {
                // deprecated method
                String imei;
                imei = telephonyManager.getDeviceId();
                if (imei == null) {
                    imei = "";
                }
                return imei;
            }
        } catch (Exception e) {

        }
        // Reached when the telephony call throws, for example a SecurityException when the
        // phone-state permission is missing.
        return "";
    }


    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, compared case-insensitively, is considered.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // A wlan0 interface without a hardware address yields null, while no wlan0 at
                    // all yields the empty string below.
                    return null;
                }

                StringBuilder resBytes = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as two upper-case hex digits and treats negative bytes
                    // as unsigned, so bytes 0x0A and 0xFF build "0A:FF:" before the trailing colon
                    // is removed.
                    resBytes.append(String.format("%02X:", b));
                }

                if (resBytes.length() > 0) {
                    resBytes.deleteCharAt(resBytes.length() - 1);
                }
                return resBytes.toString();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return "";
    }


}
