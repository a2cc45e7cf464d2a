package clc.lovingcar.models.entities;

/**
 * 意见反馈的数据模型
 */
public class EntityAsk {
    public long supermanId = 0;//超人/管家的id
    public long shopid = 0; //商家id
    public long clubid = 0; //俱乐部id
}
