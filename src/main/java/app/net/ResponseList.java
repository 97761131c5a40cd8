/*
 * Reply envelope of result code, result text and typed data; Lombok @Data generates accessors.
 */
package app.net;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class ResponseList<T> {
    public int resultCode;
    public String resultStr;
    public T data;
}
