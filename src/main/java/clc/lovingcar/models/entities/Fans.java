/*
 * Wraps the fan count read from the fansnum key.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 粉丝
 */
public class Fans {

	@SerializedName("fansnum")
	public int num;//粉丝数量
}
