/*
 * Sign-up request data: an image URL string and a long radioId.
 */
package app.dynamic.data;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class ProgramSignUpReq {
    public String imageUrl;
    public long radioId;
}
