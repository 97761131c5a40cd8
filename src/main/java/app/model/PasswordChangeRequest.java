/*
 * Network payload carrying the old and new password strings.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class PasswordChangeRequest {
	public String oldPassword;
	public String newPassword;
}
