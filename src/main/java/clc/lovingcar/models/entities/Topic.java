/*
 * Forum topic under a case, with its author, content and creation time, and reply and good counts
 * as integers.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 论坛的主题
 */
public class Topic {
	@SerializedName("caseid")
	public long caseId;//case的id
	@SerializedName("userid")
	public long userId; //发表人的id

	@SerializedName("username")
	public String username; //发表人的用户名
	
	@SerializedName("content")
	public String content;//主题的内容
	
	@SerializedName("reply_count")
	public int replyCount;
	
	@SerializedName("good_count")
	public int goodCount;
	
	@SerializedName("create_time")
	public String createTime;
}
