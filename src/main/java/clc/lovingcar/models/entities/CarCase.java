/*
 * Club case post mapped by Gson, with its pictures as a list of nested Image objects.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 车友俱乐部Case实体
 */
public class CarCase implements Serializable {
	@SerializedName("caseid")
	public String id; //caseid
	/**
	 * The server key is spelled supemanid, so the annotation must keep that spelling for the value
	 * to load.
	 */
	@SerializedName("supemanid")
	public String supermanId; //推荐超人id
	@SerializedName("superman")
	public String superMan; //推荐超人
	@SerializedName("reviewnum")
	public String reviewNum;
	@SerializedName("title")
	public String title; //标题
	@SerializedName("titleshort")
	public String titleShort;//缩短标题
	@SerializedName("shopname")
	public String shopName;//门店名字
	@SerializedName("shopId")
	public String shopId;//门店id
	@SerializedName("blumimg")
	public String blumImg;
	@SerializedName("clubid")
	public String clubId;//俱乐部id
	/** @see  Image*/
	@SerializedName("img")
	public List<Image> imgs;
	
	/**
	 * Serializable so that a CarCase holding images can itself be serialized; distinct from the
	 * top-level Image class.
	 */
	public class Image implements Serializable{
		@SerializedName("url")
		public String url;
	}
}
