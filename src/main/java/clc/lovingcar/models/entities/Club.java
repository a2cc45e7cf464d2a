/*
 * Car club record mapped by Gson; contentShort and content hold the short and full abstract from
 * separate server keys.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 俱乐部实体
 */
public class Club {
	
	@SerializedName("id")
	public long clubid; //俱乐部id
	
	@SerializedName("club")
	public String name; //俱乐部名字
	
	@SerializedName("logo")
	public String logo; //俱乐部图标
	
	/**
	 * Member count, read from the membenum key.
	 */
	@SerializedName("membenum")
	public int num; //俱乐部成员数量
	
	@SerializedName("goodat")
	public String goodat; //俱乐部标签
	
	@SerializedName("abstractshort")
	public String contentShort;
	
	@SerializedName("abstract")
	public String content; //俱乐部描述
}
