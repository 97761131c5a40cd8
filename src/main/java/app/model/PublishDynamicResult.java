/*
 * The result of publishing: the new dynamics id, a numeric id, and a VipProduct pricing entry.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class PublishDynamicResult {
    public VipProduct publishRadioPricing;
    public String dynamicsId;
    public long id;
}
