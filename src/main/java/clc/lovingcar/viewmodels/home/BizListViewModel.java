/*
 * Loads a shop's service items into serviceItems through a command built per shop id.
 */
package clc.lovingcar.viewmodels.home;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Biz;

import java.util.ArrayList;
import java.util.List;

/**
 * VM层:店铺服务项目列表
 */
public class BizListViewModel {

  public final RxProperty<List<Biz>> serviceItems = new RxProperty<List<Biz>>(new ArrayList<>());


  /**
   * Each call makes a new command bound to the given shopId.
   */
  public RxCommand cmd_loadAllServiceItems(long shopId){
    RxCommand cmd = new RxCommand(() -> {
      return Dao.getBizList(shopId,null,null,null,null,null,null).doOnNext(x -> {
        // A null data field leaves the current list in place, initially empty.
        if(x.data != null){
          serviceItems.set(x.data);
        }
        return;
      });
    });
    return cmd;
  }
}
