/*
 * Shop review mapped by Gson; every field, counts and score included, is a string as sent.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

public class Review {
	@SerializedName("reviewid")
	public String id;
	@SerializedName("score")
	public String score;
	@SerializedName("content")
	public String content;
	/**
	 * The supplier keys hold the shop id and name, the same keys Biz uses.
	 */
	@SerializedName("supplierid")
	public String shopId;
	@SerializedName("supplier")
	public String shopName;
	@SerializedName("create_time")
	public String time;
	@SerializedName("user_id")
	public String userId;
	@SerializedName("username")
	public String username;
	@SerializedName("reply_count")
	public String replyCount;
	@SerializedName("good_count")
	public String goodCount;
}
