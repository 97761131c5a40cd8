/*
 * Network result holding unread counts per category alongside an untyped item list.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class UnreadCountResult {
	public List<Object> items;
	public int totalUnreadCount;
	public int systemNoticeCount;
	public int interactCount;
	public int dynamicsCount;

	/**
	 * Prints only items and totalUnreadCount; the system notice, interact and dynamics counts are
	 * left out.
	 */
	@Override
	public String toString() {
		return "SysSummaryRes{" +
			"items=" + items +
			", totalUnreadCount=" + totalUnreadCount +
			'}';
	}
}
