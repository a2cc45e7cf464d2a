/*
 * Car manufacturer: name and numeric id from the server.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 车厂
 */
public class Factory {
	@SerializedName("factory")
	public String name; 
	@SerializedName("factoryid")
	public long id;
}
