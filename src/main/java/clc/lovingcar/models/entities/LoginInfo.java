/*
 * Login reply; uid arrives as a string, unlike Account.uid, which is a long.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

	@SerializedName("uid")
	public String uid;
	@SerializedName("guid")
	public long guid;
}
