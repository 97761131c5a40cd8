/*
 * Network payload carrying the pn and ps integers; Lombok supplies accessors.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class OwnerDynamicsRequest {
	public int pn;
	public int ps;

	/**
	 * Prints both values under the label MyDynamicParm.
	 */
	@Override
	public String toString() {
		return "MyDynamicParm(pn=" + getPn() + ", ps=" + getPs() + ")";
	}
}
