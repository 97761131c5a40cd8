/*
 * Maps numeric program category codes to Chinese display labels, and fromCode turns a code back
 * into its constant.
 */
package app.dynamic.data;

public enum ProgramType {
	PROGRAM_TYPE_NONE(0, ""),
	PROGRAM_TYPE_SPORT(1, "健康运动"),
	PROGRAM_TYPE_PARTY(2, "社交聚会"),
	PROGRAM_TYPE_EAT(3, "我是吃货"),
	PROGRAM_TYPE_MOIVE(4, "看电影"),
	PROGRAM_TYPE_GAME(5, "玩游戏"),
	PROGRAM_TYPE_TRAVEL(6, "旅行休闲"),
	PROGRAM_TYPE_SHOPPING(7, "陪我购物"),
	PROGRAM_TYPE_RADIO(8, "连麦聊天"),
	PROGRAM_TYPE_OTHER(9, "其他");

	public int code;
	public String description;

	ProgramType(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public static ProgramType fromCode(int code) {
		for (ProgramType type: values()) {
			if (type.code == code)
				return type;
		}
		// Unmatched codes such as 10 or -1 fall back to OTHER, not NONE; code 0 still matches NONE
		// inside the loop.
		return PROGRAM_TYPE_OTHER;
	}
}
