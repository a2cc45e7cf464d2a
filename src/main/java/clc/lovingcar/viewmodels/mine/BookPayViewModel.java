/*
 * Posts the order held in the order property and sets success when a response arrives, so order
 * must be set before cmd_pay runs.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Order;

public class BookPayViewModel {
    public final RxProperty<Boolean> success = new RxProperty<>();
    public final RxProperty<Order> order = new RxProperty<>();
    public RxCommand cmd_pay = new RxCommand(() -> Dao.postOrder(order.get()).doOnNext(stringResponse -> {
        success.set(true);
        switch (order.get().status){
            default:
                break;
        }
    }));
}
