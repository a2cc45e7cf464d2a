/*
 * Loads the factories of one brand through Dao.getFactoryList each time cmd_refresh runs, and
 * publishes the result through data.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Factory;
import clc.lovingcar.models.entities.ListData;

import java.util.ArrayList;
import java.util.List;

public class MycarAddTypeViewModel {

    public final RxProperty<List<Factory>> data;
    public final RxCommand cmd_refresh;

    /**
     * 生成车系型号（车厂）列表
     */
    public MycarAddTypeViewModel(long brandId){
        super();
        this.data = new RxProperty<>();
        this.cmd_refresh = new RxCommand(()->{
            return Dao.getFactoryList(brandId,null,null)
                    .doOnNext(list -> {
                        // A null payload becomes an empty list. Otherwise list.data is set as
                        // received, so observers see the same list object.
                        if(list.data == null){
                            this.data.set(new ArrayList<>());
                        }else{
                            this.data.set(list.data);
                        }
                    });
        });
    }
}
