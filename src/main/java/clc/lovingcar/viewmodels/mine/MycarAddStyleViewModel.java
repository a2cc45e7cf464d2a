/*
 * Loads the configurations for one mateId and year through Dao.getConfigureList when cmd_refresh
 * runs, and publishes them through data.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Configure;
import clc.lovingcar.models.entities.ListData;

import java.util.ArrayList;
import java.util.List;

public class MycarAddStyleViewModel {

    public final RxProperty<List<Configure>> data;
    public final RxCommand cmd_refresh;

    public MycarAddStyleViewModel(long mateId , String year){
        super();
        this.data = new RxProperty<>();
        this.cmd_refresh = new RxCommand(()->{
            return Dao.getConfigureList(mateId,null,null , year)
                    .doOnNext(list -> {
                       // A null payload is replaced by an empty list. Otherwise the received list
                       // object itself is set, with no copy or filtering.
                       if(list.data == null){
                           this.data.set(new ArrayList<>());
                       }else{
                           this.data.set(list.data);
                       }
                    });
        });
    }
}
