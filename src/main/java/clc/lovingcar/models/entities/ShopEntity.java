package clc.lovingcar.models.entities;

import java.util.List;

/**
 * 门店详情实体 包括门店和门店的服务记录
 */
public class ShopEntity {
    public List<String> descImgUrls;//描述图片
    public List<Ask> complains;//发表投诉
    public List<Order> purchases;//门店购买记录
    public List<Review> comments;//点评记录
}
