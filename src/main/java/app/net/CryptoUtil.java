package app.net;

import android.util.Base64;

import app.util.XxteaCipher;

import java.nio.charset.StandardCharsets;

/**
 * Reads the data string of a {@link ResponseList}: Base64 (NO_WRAP) of the UTF-8 JSON ciphered
 * with {@link XxteaCipher} under the key's bytes.
 */
public class CryptoUtil {

    public static String decrypt(String data, String key) {
        byte[] cipher = Base64.decode(data, Base64.NO_WRAP);
        return new String(XxteaCipher.decrypt(cipher, key.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }
}
