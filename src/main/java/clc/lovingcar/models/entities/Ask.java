/*
 * Consultation entry parsed by Gson; the Java names differ from the server keys, e.g. question
 * maps to title and describes to content.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 咨询单元
 */
public class Ask {
	@SerializedName("question")
	public String title;
	@SerializedName("describes")
	public String content;
	@SerializedName("pubtime")
	public String time;
	@SerializedName("username")
	public String username;
	@SerializedName("userid")
	public String userId;
	@SerializedName("state")
	public String state;
}
