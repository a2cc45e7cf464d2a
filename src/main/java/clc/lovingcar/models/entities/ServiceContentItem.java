/*
 * Service line with a title and an integer price, both set in the constructor.
 */
package clc.lovingcar.models.entities;

/**
 *门店的服务内容以及价格
 */
public class ServiceContentItem {
    public String title;
    public int price;
    public ServiceContentItem(String title,int price){
        this.price=price;
        this.title=title;
    }
}
