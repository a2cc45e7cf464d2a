/*
 * Gson-mapped advertisement record; the annotations map server keys such as advid to fields, and
 * every value stays a string.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 管理后台的广告对象Ad
 */
public class Ad {
    @SerializedName("advid")
    public String id;       //app里的广告id

    @SerializedName("group")
    public String group;    //app里广告类型

    @SerializedName("title")
    public String title;    //app里广告标题

    @SerializedName("img")
    public String img;      //app的广告图片地址

    @SerializedName("rid")
    public String rid;      //app里的广告追踪id

}
