/*
 * A car the user registered, mapped by Gson; it shares the periodmateid key with Configure, while
 * dates and mileage stay strings as sent.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 我的车
 */
public class Car implements Serializable{
	@SerializedName("usercarid")
	public String id;//用户车辆id
	@SerializedName("carname")
	public String carName;//车名
	@SerializedName("periodmateid")
	public long periodMateId;//车型id
	@SerializedName("logo")
	public String logo;//汽车品牌logo地址
	@SerializedName("lasttime")
	public String lastTime;//上次维修保养时间
	@SerializedName("autoname")
	public String autoName;//汽车配置
	@SerializedName("chepai")
	public String chepai;//车牌号
	@SerializedName("mileage")
	public String mile;//车里程
	@SerializedName("buydate")
	public String buyDate;//购买时间
}
