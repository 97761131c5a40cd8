/*
 * Network payload of two integer privacy settings, with a toString that prints both values.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ModifyPrivacySettingParm {
	public int showInPark;
	public int showPersonalData;

	@Override
	public String toString() {
		return "ModifyPrivacySettingParm{" +
			"showInPark=" + showInPark +
			", showPersonalData=" + showPersonalData +
			'}';
	}
}
