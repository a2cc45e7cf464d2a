/*
 * Car brand record mapped by Gson from server keys.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 品牌实体
 */
public class Brand {
	@SerializedName("brand")
	public String name; //品牌名字
	@SerializedName("brandid")
	public long id; //品牌id
	@SerializedName("logo")
	public String logo; //品牌logo
	@SerializedName("zimu")
	public String zimu; //索引
	/**
	 * Defaults to false; Gson changes it only if the JSON has an isHeader key.
	 */
	public boolean isHeader = false;
}
