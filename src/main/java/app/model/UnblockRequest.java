package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class UnblockRequest {

	public int type; // 屏蔽类型 1:主页 2:约会 3:夜读 4:玩法 5:活动
	/**
	 * Lombok derives getUser_id from this name, and toString calls that getter, so renaming the
	 * field breaks toString.
	 */
	public String user_id; // 屏蔽用户ID

	@Override
	public String toString() {
		return "UnblockPam(type=" + getType() + ", user_id=" + getUser_id() + ")";
	}
}
