/*
 * User profile mapped by Gson; birthday, sex, depid and isMast use boxed types, so each is null
 * when the JSON omits it.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 用户实体
 */
public class UserInfo {
    @SerializedName("username")
    public String username;

    @SerializedName("phone")
    public String phone;

    // 生日
    @SerializedName("birthday")
    public Long birthday;

    // 性别
    @SerializedName("sex")
    public Integer sex;

    //区域
    @SerializedName("region")
    public String region;

    @SerializedName("email")
    public String email;

    @SerializedName("depid")
    public Long depid;

    @SerializedName("password")
    public String password;

    /**
     * Club ids kept as one raw string, as sent.
     */
    @SerializedName("club")
    public String clubIdsString;
    //用户是管家标识符
    @SerializedName("mast")
    public Boolean isMast;

}
