/*
 * Loads asks of one kind: cmd_refresh passes type to Dao.getAskList with every other argument null
 * and stores the result in complains, or an empty list when the response has no data.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Ask;
import clc.lovingcar.models.entities.ListData;

import java.util.ArrayList;
import java.util.List;

public class InteractionComplainViewModel {
    /** 提问类型: 0 提问, 1 投诉 **/
    public int type = 1;

    //属性
    public final RxProperty<List<Ask>> complains
            = new RxProperty<>();


    //命令
    public final RxCommand cmd_refresh = new RxCommand(() -> Dao.getAskList(null, null, null, null, type, null, null)
            .doOnNext(model -> {
                if(model.data == null){
                    complains.set(new ArrayList<Ask>());
                }else{
                    complains.set(model.data);
                }
            }));
}
