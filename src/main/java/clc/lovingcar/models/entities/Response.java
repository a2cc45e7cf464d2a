/*
 * Generic wrapper: payload under result, status code and message beside it.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 数据response实体, 网络数据返回会被填充到这个对象
 */

public class Response<T> {

	@SerializedName("result")
	public T data;
	
	@SerializedName("code")
	public int rsCode;
	
	@SerializedName("message")
	public String rsMsg;
}
