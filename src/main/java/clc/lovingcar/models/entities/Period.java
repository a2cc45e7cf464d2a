/*
 * Maintenance period entry with its item list and a score; need and access hold server strings.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Period {

	@SerializedName("need")
	public String need;
	@SerializedName("access")
	public String access;
	@SerializedName("item")
	public List<String> items;
	@SerializedName("score")
	public int score;
}
