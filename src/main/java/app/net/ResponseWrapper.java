/*
 * Reply envelope of code, message and typed data, passed on without decrypting.
 */
package app.net;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

/*
 *此处为封装一个包含了data的类型
 */
@NetData
@Data
public class ResponseWrapper<T> {
    public int code;
    public String message;
    public T data;
}
