/*
 * Car configuration choice; shares the periodmateid key with Car.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 配置实体, 可用作用户添加车辆用
 */
public class Configure {
	@SerializedName("periodmateid")
	public long periodMateId; //配置id
	@SerializedName("configure")
	public String name; //配置名
}
