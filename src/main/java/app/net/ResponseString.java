/*
 * Reply envelope like ResponseList, but data is always a String that the adapter decrypts.
 */
package app.net;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class ResponseString<T> {
    public int resultCode;
    public String resultStr;
    public String data;
}
