/*
 * Network payload wrapping a single user id string, with Lombok-generated accessors.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class UserIdBean {
	public String userId;
}
