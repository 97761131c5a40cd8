/*
 * Encodes a string's UTF-8 bytes as Base64 with no line breaks and returns the text; null input or
 * an encoding failure gives an empty string.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {
    public static String encodeBase64(String str) {
        if (str != null) {
            try {
                byte[] b = str.getBytes("utf-8");
                return new String(Base64.encode(b, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
