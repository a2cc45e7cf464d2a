/*
 * Review target built in the app; type is TYPE_SHOP or TYPE_BIZ, choosing a shop or a package
 * review.
 */
package clc.lovingcar.models.entities;

import java.io.Serializable;

/**
 * 立即点评的数据模型
 */
public class EntityReview implements Serializable{
	public static final int TYPE_SHOP = 0;
	public static final int TYPE_BIZ  = 1;

	//商家图标
	public String shopLogo;
	//商家ID
	public long shopId;
	//商家名称
	public String  shopName;
	//业务名称
	public String bizName;
	//业务ID
	public String bizId;
	//业务价格
	public String price;

	public int type;



}
