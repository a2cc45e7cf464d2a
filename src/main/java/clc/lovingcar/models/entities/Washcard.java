/*
 * Wash card mapped by Gson, with its shop list as Seller objects; Serializable, which needs Seller
 * to be Serializable too.
 */
package clc.lovingcar.models.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 洗车卡实体
 */
public class Washcard implements Serializable {

    @SerializedName("name")
    public String name;
    @SerializedName("num")
    public String num;
    @SerializedName("supplierId")
    public String supplierId;
    /**
     * @see Seller
     */
    @SerializedName("shoplist")
    public List<Seller> shopList;
    @SerializedName("washTimes")
    public String washTimes;
    @SerializedName("money")
    public String money;
}
