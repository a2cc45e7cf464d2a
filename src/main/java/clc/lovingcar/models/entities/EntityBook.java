/*
 * Booking built in the app from a chosen shop and package; the PAY_MODE constants are the values
 * meant for paymode.
 */
package clc.lovingcar.models.entities;

import java.io.Serializable;

/**
 * 预约门店实体对象模型
 */
public class EntityBook implements Serializable{
    public static final int PAY_MODE_SHOP  = 18;//店里支付
    public static final int PAY_MODE_POINT = 19;//立返积分支付
    public static final int PAY_MODE_QUAN  = 20;//代金券支付
    public Seller seller; //购买的门店
    public Biz biz; //购买的服务包
    public int   paymode;   //预约的支付方式
}
