/*
 * Order record mapped by Gson, holding the shop, car, package, payment and status of one booking,
 * and Serializable. Most values stay strings as sent, while shopId, payment, status and score are
 * numeric.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单实体
 */
public class Order implements Serializable{
	@SerializedName("orderid")
	public String orderId; //订单id
	@SerializedName("autoname")
	public String autoName;
	@SerializedName("yuyue")
	public String bookDate;
	@SerializedName("usercarid")
	public String carId;
	@SerializedName("carname")
	public String carName;
	@SerializedName("userid")
	public String userId;
	@SerializedName("create_time")
	public String createTime;
	@SerializedName("shopid")
	public long shopId; //门店id
	@SerializedName("shopname")
	public String shopName;
	@SerializedName("shopaddress")
	public String shopAddress;
	@SerializedName("region")
	public String shopRegion;
	@SerializedName("shoptel")
	public String shopTel;
	/**
	 * Coordinates stay strings and need parsing before numeric use.
	 */
	@SerializedName("xpoint")
	public String xpoint;
	@SerializedName("ypoint")
	public String ypoint;
	@SerializedName("total_price")
	public String price;
	/**
	 * Shop certification flag kept as the server string.
	 */
	@SerializedName("is_rz")
	public String isShopAuth;
	@SerializedName("payment")
	public int payment; //订单支付方式
	@SerializedName("bizname")
	public String bizName;
	@SerializedName("bizid")
	public String bizId;
	@SerializedName("username")
	public String username;
	@SerializedName("tel")
	public String tel;
	@SerializedName("remark")
	public String remark;
	@SerializedName("order_sn")
	public String orderSn;//订单编号
	/**
	 * Integer code; EntityOrderStatus.getStatus turns 0 to 7 into a label, e.g. 2 gives the unpaid
	 * label.
	 */
	@SerializedName("status")
	public int status; //订单状态
	@SerializedName("getscore")
	public int score;//返币
}
