/*
 * Maps an integer order status to its Chinese display label.
 */
package clc.lovingcar.models.entities;

/**
 *订单的状态描述
 */
public class EntityOrderStatus {
    /**
     * Codes 0 to 7 each have a label; any other code, negative or larger, yields an empty string,
     * never null.
     */
    public static String getStatus(int orderStatus){
        switch (orderStatus){
            case 0:
                return "无需支付";
            case 1:
                return "消费完成";
            case 2:
                return "未支付";
            case 3:
                return "未消费";
            case 4:
                return "退单中";
            case 5:
                return "退单完成";
            case 6:
                return "已消费未评价";
            case 7:
                return "已消费已评价";
            default:
                return "";
        }
    }
}
