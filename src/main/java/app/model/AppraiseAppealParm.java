/*
 * Network payload for an appraisal appeal, with appeal text, a status flag and the affected order
 * items.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class AppraiseAppealParm {
	public String content;	//  申诉文本
	public boolean appraiseAppealed;      // 评价状态 true:好评 false:差评
	public List<OrderItem> appraiseAppealVos;		// 被评价约会信息
}
