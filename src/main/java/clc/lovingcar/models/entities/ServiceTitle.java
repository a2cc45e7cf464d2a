package clc.lovingcar.models.entities;

import java.util.List;

/**
 * 门店的描述
 */
public class ServiceTitle {
    public String img;//图片
    public String title; //标题
    public String area; //区域
    public String phone; //电话
    public String distance; //距离
    public String address; //地址
    public List<String> labels; //标签
}
