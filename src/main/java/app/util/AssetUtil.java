/*
 * Reads a whole asset file from the application context into a String. It copies the file through
 * a byte buffer in chunks of up to 1024 bytes, then decodes the bytes with the platform default
 * charset.
 */
package app.util;

import com.milavia.yehou.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    public static String readAsset(String file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            InputStream inputStream = MainApplication.getAppContext().getAssets().open(file);
            byte[] buffer = new byte[1024];
            int length = inputStream.read(buffer);
            while (length != -1) {
                baos.write(buffer, 0, length);
                length = inputStream.read(buffer);
            }
        } catch (IOException e) {
            // On a missing asset or a read error, the trace is printed and whatever was read so
            // far is returned; if nothing was read, the result is an empty string.
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toString();
    }
}
