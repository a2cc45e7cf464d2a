/*
 * Built in the app, not parsed from JSON; each id defaults to zero.
 */
package clc.lovingcar.models.entities;

import java.io.Serializable;

/**
 * 意见反馈的数据模型
 */
public class EntityAsk implements Serializable {
    public long supermanId = 0;//超人/管家的id
    public long shopid = 0; //商家id
    public long clubid = 0; //俱乐部id
}
