/*
 * Network data for one contact entry: user id, display names, image URLs, membership and auth
 * flags, gender, city, radio id and nimAccid.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ContactItem {
	public String userId;
	public String nickName;
	public String birthday;
	public String remarkName;
	public String oriImageUrl;
	public String thumImageUrl;
	public boolean vip;
	public boolean goddess;
	public int gender;
	public int cityId;
	public int radioId;
	public boolean faceAuth; //真人身份认证通过 true：是 false：非
	public String nimAccid;
}
