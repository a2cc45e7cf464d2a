/*
 * Club event mapped by Gson; times stay strings as sent, price is a double and count holds the
 * sign-ups so far.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 活动实体
 */
public class Event {

	@SerializedName("clubid")
	public long clubId; //俱乐部id
	@SerializedName("name")
	public String name; //活动名称
	@SerializedName("address")
	public String address; //活动地址
	@SerializedName("content")
	public String content; //活动详情描述
	@SerializedName("price")
	public double price; //活动价格
	@SerializedName("event_begin_time")
	public String beginTime; //活动开始时间
	@SerializedName("event_end_time")
	public String endTime; //活动结束时间
	@SerializedName("submit_end_time")
	public String submitEndTime; //报名截止时间
	@SerializedName("submit_begin_time")
	public String submitBeginTime; //开始报名时间
	@SerializedName("icon")
	public String icon; //活动图标
	@SerializedName("brief")
	public String brief; //活动摘要
	@SerializedName("submit_count")
	public int count; //活动已报名数量
	/**
	 * The id comes from eventid, while clubId links the event to its club's id.
	 */
	@SerializedName("eventid")
	public long id; //活动id
}
