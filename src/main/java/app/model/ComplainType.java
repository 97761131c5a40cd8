/*
 * Enumerates complaint categories, each bound to a fixed integer code carried in network data.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public enum ComplainType {
	COMPLAIN_TYPE_NONE(0),
	COMPLAIN_TYPE_AD(1),
	COMPLAIN_TYPE_HARASS(2),
	COMPLAIN_TYPE_FALSE_IMG(3),
	COMPLAIN_TYPE_SEX(4),
	COMPLAIN_TYPE_CON(5),
	COMPLAIN_TYPE_POLITICAL(6),
	COMPLAIN_TYPE_OTHER(7);

	public int mValue;

	ComplainType(int v){
		mValue = v;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Scans every constant in order; an unknown code such as 9 yields COMPLAIN_TYPE_NONE rather
	 * than null.
	 */
	public static ComplainType convert(int value){
		for(ComplainType obj : ComplainType.values()){
			if(obj.mValue == value)
				return obj;
		}
		return ComplainType.COMPLAIN_TYPE_NONE;
	}
}
