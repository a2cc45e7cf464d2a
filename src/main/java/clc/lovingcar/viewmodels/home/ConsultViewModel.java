/*
 * Submits a consultation built from title, content and the ids in entityAsk, then sets success to
 * true.
 */
package clc.lovingcar.viewmodels.home;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.EntityAsk;

/**
 * VM层:咨询提交
 */
public class ConsultViewModel {
  public String title;
  public String content;
  public EntityAsk entityAsk;
  public final RxProperty<Boolean> success = new RxProperty<Boolean>();

  public final RxCommand cmd_submit = new RxCommand(() -> {
    // entityAsk must be set before execution, otherwise reading its fields throws
    // NullPointerException.
    return Dao.postAsk(title,content,0,null,entityAsk.supermanId,entityAsk.shopid,entityAsk.clubid,null).doOnNext(x -> {
      success.set(true);
    });
  });
}
