package app.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class UserInfoRequest {
	public String headImg;
	public String nickName;
	public String birthday;
	/**
	 * Lists may be null, and toString then prints "null".
	 */
	public List<Integer> programmeTypes;
	public List<Integer> expectTypes;

	/**
	 * Boxed Integer, unlike the primitive ints elsewhere, so height and weight can be left null
	 * rather than sent as 0.
	 */
	public Integer height; //整形 身高，单位：cm
	public Integer weight; //整形 体重，单位：kg
	public String introduction; //字符串 个人介绍
	/**
	 * Gender is a string code here, while ContactItem carries gender as an int.
	 */
	public String gender;//字符串 性别 MALE：男 FEMALE：女 GAY 基
	public String feel; //字符串 情感 SINGLE：单身 ENGAGED：订婚 MARRIED_YOUNG：已婚专心养娃版 MARRIED_MATURE：已婚经营婚姻版 DIVORCED：不婚主义
	public String constellation; //字符串 元座 ARIES：白羊 TAURUS：金牛 GEMINI：双子 CANCER：巨蟹 LEO：狮子 VIRGO：处女 LIBRA：天秤 SCORPIO：天蝎 SAGITTARIUS：射手 CAPRICORN：摩羯 AQUARIUS：水瓶 PISCES：双鱼
	public String profession; //字符串 职业 HI_TECH：互联网 DOCTOR：医生 TEACHER：教师 BANKING_FINANCE：金融银行 AEROSPACE：航空 ART：艺人 OTHER：其他
	public String school; //字符串 学校
	public String wechat; //字符串 微信
	/**
	 * A string holding a single code digit, for example "5", not a number type.
	 */
	public String salary; //字符串 薪资 0：无收入 1：年收入2w以下 2：月薪1k以下 3：月薪1k-3k 4：月薪3k-5k 5：月薪5k-1w 6：月薪1w以上 7：月薪2w以上 8：月薪5w以上 9：想暴富
	/**
	 * Several ids are joined by commas in one string, for example "12,34".
	 */
	public String cityIds; //字符串 所在城市 城市ID，多个id用逗号分隔开
	public String label; //字符串 个性标签 多个用","隔开
	public String hobby; //字符串 兴趣爱好 多个用","隔开
	public String expect; //字符串 心目中"你"的形象
	public String education; //字符串 学历 DOCTOR：博士 MASTER：研究生 BACHELOR：本科 JUNIOR：大专 VOCATIONAL：中专 SENIOR_HIGH：高中 SENIOR_MIDDLE：初中 PRIMARY：小学 OTHER：其他
	public String nature; // 性格
	public String autograph; // 个性签名

	/**
	 * Prints every field, including wechat and birthday, so any log of this object carries them.
	 */
	@Override
	public String toString() {
		return "ModifyUserParm{" +
			"headImg='" + headImg + '\'' +
			", nickName='" + nickName + '\'' +
			", birthday='" + birthday + '\'' +
			", programmeTypes=" + programmeTypes +
			", expectTypes=" + expectTypes +
			", height=" + height +
			", weight=" + weight +
			", introduction='" + introduction + '\'' +
			", gender='" + gender + '\'' +
			", feel='" + feel + '\'' +
			", constellation='" + constellation + '\'' +
			", profession='" + profession + '\'' +
			", school='" + school + '\'' +
			", wechat='" + wechat + '\'' +
			", salary='" + salary + '\'' +
			", cityIds='" + cityIds + '\'' +
			", label='" + label + '\'' +
			", hobby='" + hobby + '\'' +
			", expect='" + expect + '\'' +
			", education='" + education + '\'' +
			", nature='" + nature + '\'' +
			", autograph='" + autograph + '\'' +
			'}';
	}
}
