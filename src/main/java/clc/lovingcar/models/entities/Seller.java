/*
 * Shop record mapped by Gson; Serializable, like the Biz items it holds.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 门店实体
 */
public class Seller implements Serializable{

	@SerializedName("shopid")
	public String id;//门店id
	@SerializedName("name")
	public String name; //门店名字
    @SerializedName("preview")
    public String img; //门店图片
	@SerializedName("score")
	public String score; //门店总评分
	@SerializedName("tel")
	public String phone; //门店电话
	@SerializedName("address")
	public String address; //门店地址
	@SerializedName("brief")
	public String desc; //门店简介
	@SerializedName("region")
	public String location; //门店区域
	@SerializedName("tags")
	public String tags; //门店标签
	/**
	 * Coordinates and distance stay strings and need parsing before numeric use.
	 */
	@SerializedName("xpoint")
	public String xpoint; //地理位置x
	@SerializedName("ypoint")
	public String ypoint; //地理位置y
	@SerializedName("sequ")
	public String sequ;//门店的排序
    @SerializedName("lev")
    public String lev; // 门店级别
	@SerializedName("distance")
	public String distance; //门店距离当前位置的距离
    /**
     * Has no annotation, so Gson fills it only if the JSON has a serviceItems key; otherwise it
     * stays null.
     */
    public List<Biz> serviceItems;


}
