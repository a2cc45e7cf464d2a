/*
 * Club membership record linking a club id to a user's id, name and photo.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 会员
 */
public class Member {
	
	@SerializedName("clubid")
	public long clubId; //俱乐部id
	
	@SerializedName("userid")
	public long userId; //用户id
	
	@SerializedName("username")
	public String username; //用户名
	
	@SerializedName("userphoto")
	public String userPhoto; //用户头像
}
