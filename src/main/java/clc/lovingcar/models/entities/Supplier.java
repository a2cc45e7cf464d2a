/*
 * Supplier shop record; unlike Seller, its shop id is a long, and it carries both short and full
 * abstracts.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 供应商
 */
public class Supplier {
	@SerializedName("shopid")
	public long shopId;
	@SerializedName("shopname")
	public String shopName;
	@SerializedName("region")
	public String region;//区域
	@SerializedName("logo")
	public String logo;//图片
	@SerializedName("goodat")
	public String goodat;//标签
	@SerializedName("abstractshort")
	public String contentShort;
	@SerializedName("abstract")
	public String content;//描述

}
