/*
 * Case category from the server: numeric id and the typename label.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

public class CarCaseType{
	
	@SerializedName("id")
	public long id;
	
	@SerializedName("typename")
	public String name;

	
}
