/*
 * Wraps a single pricingId string in one public field, null until set.
 */
package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

@NetData
public class PricingRef {
    public String pricingId;
}
