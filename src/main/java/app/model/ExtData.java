/*
 * Network data for extra message content: image URLs, text, video URL, WeChat id and order items.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ExtData {
	public String imgUrl;   // 缩略图
	public String oriImgUrl;    // 大图
	public String thumImgUrl;
	public String content;
	public String videoUrl;
	public String wechatId;
	public java.util.List<OrderItem> appraiseAppealVos;
}
