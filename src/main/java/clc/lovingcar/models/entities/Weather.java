/*
 * Weather reading with temperature as a float and a carclean string telling whether to wash the
 * car.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 天气以及适不适合洗车
 */
public class Weather {

	@SerializedName("temperature")
	public float temperature; //温度
	
	@SerializedName("weather")
	public String weather; //天气
	
	@SerializedName("carclean")
	public String carClean; //是否适合洗车
	
	@SerializedName("weatherimg")
	public String img; //天气展示图片
}
