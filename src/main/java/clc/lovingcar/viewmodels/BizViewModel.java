/*
 * Each cmd_load call builds a command that fetches one business of a shop through Dao.getBiz.
 * Every fetched value is written to biz for observers.
 */
package clc.lovingcar.viewmodels;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Biz;

public class BizViewModel {

    public final RxProperty<Biz> biz = new RxProperty<>();

    /**
     * Nothing is fetched until the returned command is executed.
     */
    public RxCommand cmd_load(long shopId, String bizId) {
        return new RxCommand(() -> Dao.getBiz(shopId, bizId)
                .doOnNext(x -> biz.set(x)));
    }
}
