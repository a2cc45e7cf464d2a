/*
 * Credit record from the server; the running total stays a string, while the change amount and
 * time are numeric.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 用户积分的实体
 */
public class Credit {

	@SerializedName("total")
	public String total; //用户当前总积分
	@SerializedName("aid")
	public long aid; //积分id
	@SerializedName("user_name")
	public String username;
	@SerializedName("changescore")
	public long changeScore; //本次消费增加的积分
	@SerializedName("happentime")
	public long changeTime; //消费时间
	@SerializedName("detail")
	public String changeDetail;//积分事件的描述

}
