/*
 * Network data for one chat message, holding sender display fields, type and sub-type codes, read
 * and deal status, and raw HTML and extData strings.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ChatMessage {
	public int id;
	public boolean markRead;
	public int detailId;
	public int msgType;
	public int subMsgType;
	public String remark;
	public String nickName;
	public String headImg;
	public String thumHeadImg;
	public String relationUserId;
	public boolean fired;
	public String createTime;
	public int dealStatus;
	public String htmlContent;
	public String extData;
}
