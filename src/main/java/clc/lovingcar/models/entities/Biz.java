/*
 * Service package a shop sells, filled by Gson from server JSON; Serializable, so EntityBook and
 * Seller, which hold it, can be serialized too.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *业务实体 针对与业务门店购买消费点评
 */
public class Biz implements Serializable {
	@SerializedName("bizid")
	public String bizId; //业务id
	@SerializedName("bizname")
	public String bizName; //业务名称
    @SerializedName("imgurl")
    public String imgurl; //商品缩略图
	@SerializedName("current_price")
	public String currentPrice; //业务价格
	@SerializedName("supplierid")
	public String supplierId;//门店id
	@SerializedName("supplier")
	public String supplier; //门店名字
	@SerializedName("return_score")
	public String returnScore; //对应的返币积分
	@SerializedName("description")
	public String description; //服务描述
    /**
     * Purchase count kept as the server's string, like price and score.
     */
    @SerializedName("buy_count")
    public String buyCount;
}
