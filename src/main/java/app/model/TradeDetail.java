/*
 * Network data for one trade record; every numeric field is boxed, so any of them may be null.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class TradeDetail {
	@Deprecated
	public Long detailId;
	public Integer tradeType;
	public Integer amountType;
	public Integer amount;
	public String relationUserId;
	public String extInfo;
	public Integer pricingId;
}
