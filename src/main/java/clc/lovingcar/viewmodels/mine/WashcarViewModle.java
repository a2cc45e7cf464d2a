/*
 * Loads the user's wash card: executing cmdData calls Dao.getMyWashCard and writes each value the
 * returned stream emits into the washcard property.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Washcard;

public class WashcarViewModle {
    public RxProperty<Washcard> washcard = new RxProperty<>();
    public RxCommand cmdData= new RxCommand(()->{
       return  Dao.getMyWashCard()
               .doOnNext((v)->{
                   this.washcard.set(v);
               });
    });
}
