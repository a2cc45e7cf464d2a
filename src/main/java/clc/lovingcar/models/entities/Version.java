/*
 * Car model version with its factory and the years it was built in.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 版本实体
 */
public class Version {

	@SerializedName("mateid")
	public long mateId;
	@SerializedName("factoryid")
	public long factoryId;
	@SerializedName("factory")
	public String factory; //工厂名字
	@SerializedName("version")
	public String version; //版本名称
	@SerializedName("years")
	public String years;
	@SerializedName("noyears")
	public boolean noYears;
	@SerializedName("theyear")
	public List<String> theYears;
	/**
	 * Starts empty; Gson changes it only if the JSON has a year key.
	 */
	public String year = "";

}
