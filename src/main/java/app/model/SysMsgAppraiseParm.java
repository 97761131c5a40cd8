/*
 * Payload linking an appraising user and a system message to a list of appraisal ids.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class SysMsgAppraiseParm {
	public String userId;	//  发表评价者ID
	public int sysMsgId;      // 系统消息ID
	public List<Integer> appraiseaIds;		// 评价ID
}
