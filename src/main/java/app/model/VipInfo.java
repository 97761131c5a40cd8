/*
 * Serializable network data for membership status, holding vipTime both as text and as a long,
 * plus syVipDays.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class VipInfo implements Serializable {
	public int vipStatus;
	public String vipTime;
	public long vipTimeLong;
	public int syVipDays;

	/**
	 * Prints all four fields under the label UserVipBean.
	 */
	@Override
	public String toString() {
		return "UserVipBean{" +
			"vipStatus=" + vipStatus +
			", vipTime='" + vipTime + '\'' +
			", vipTimeLong=" + vipTimeLong +
			", syVipDays=" + syVipDays +
			'}';
	}
}
