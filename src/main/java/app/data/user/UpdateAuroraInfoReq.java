/*
 * Request body for updateAuroraInfo carrying an id, an integer gender and a province id.
 */
package app.data.user;

import com.milavia.yehou.annotation.NetData;

@NetData
public class UpdateAuroraInfoReq {

    /**
     * 极光id
     */
    public String auroraId;

    /**
     * 性别
     */
    public int gender;
    /**
     * 省份id
     */
    public int provinceId;
}
