package app.model;

import com.milavia.yehou.annotation.NetData;

/**
 * All flags are primitive booleans, so a freshly created instance has every notification, sound
 * and vibration off.
 */
@NetData
public class NotifySettings {
	public boolean newRadio; //新约会通知
	public boolean newPraise; //新赞通知
	public boolean shock; //震动
	public boolean newComment; //新评论通知
	public boolean passedOwnRequest; //你的约我认证请求通过通知
	public boolean lookOwnPage; //有人看我的主页通知
	public boolean lookOwnRedPhoto; //有人获取你的大私照通知
	public boolean radioEnroll; //约会报名通知
	public boolean lookOwnWechat; //有人获取你的微信通知
	public boolean chat; //新的私聊通知
	public boolean voice; //声音
	public boolean toOwnWechat;
}
