/*
 * Expert profile mapped by Gson; every field is a string, including the id and contact details.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 超人实体
 */
public class Superman implements Serializable{
	@SerializedName("userid")
	public String id; //超人id
	/**
	 * The server key is spelled supeman; the annotation must match it for the name to load.
	 */
	@SerializedName("supeman")
	public String name; //超人名字
	@SerializedName("photo")
	public String photo; //超人图片
	@SerializedName("profession")
	public String profession; //超人职称
	@SerializedName("support")
	public String support; //实力相应
	@SerializedName("aboutme")
	public String aboutMe; //超人简介
	@SerializedName("tel")
	public String tel; //超人手机号
	@SerializedName("address")
	public String address; //超人地址
	@SerializedName("qq")
	public String qq; //超人qq
}
