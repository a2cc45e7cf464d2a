/*
 * Shop picture with url, width and height; no Gson key names.
 */
package clc.lovingcar.models.entities;

/**
 * 门店图片
 */
public class Image {
	public String url;
	public int width;
	public int height;
}
