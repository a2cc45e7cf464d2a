/*
 * Car details gathered in the app to add or update a user car; type chooses which, using TYPE_ADD
 * or TYPE_UPDATE.
 */
package clc.lovingcar.models.entities;

import java.io.Serializable;

public class EntityCarInfo implements Serializable{

    /**
     * 参数
     *  1.品牌，2.车型，3.配置
     */
    public long brandId;
    public String brand;
    public long factoryId;
    public String factory;
    public long mateId;
    public String carName;
    public long periodmateId;
    public String configure;
    public String logo;//汽车logo
    public String autoName;//汽车配置
    public String chepai;//车牌号
    public String year;//生产日期
    public String lastMaintainDate;//最近维修保养日
    public String buyDate;//购车日期
    public String mile;//里程

    //用来区分该model是用来做添加车型还是升级车型操作
    public int type;
    /**
     * Values for type: 0 adds a new car, 1 updates the one named by mycarid.
     */
    public static final int TYPE_ADD    = 0;
    public static final int TYPE_UPDATE = 1;

    //升级车型用
    public long   mycarid;

    public String version;//车型的版本
}
