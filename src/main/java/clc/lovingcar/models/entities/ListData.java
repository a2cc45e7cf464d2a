/*
 * Generic list of results: items under result and their number under resultnum.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListData<T> {
	@SerializedName("result")
	public List<T> data;
	@SerializedName("resultnum")
	public int count;
}
