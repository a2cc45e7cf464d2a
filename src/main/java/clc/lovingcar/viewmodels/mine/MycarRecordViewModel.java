/*
 * Loads the orders recorded for one user car, whose id is fixed at construction and captured by
 * the refresh command.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Order;

import java.util.ArrayList;
import java.util.List;

public class MycarRecordViewModel {

    public final RxProperty<List<Order>> orders = new RxProperty<>();

    public final RxCommand cmd_refresh;

    public MycarRecordViewModel(long usercarId) {
        cmd_refresh = new RxCommand(() -> Dao.getOrderCar(usercarId)
                .doOnNext(v -> {
                    // A missing payload is published as an empty list, so observers of orders get
                    // a list rather than null.
                    if (v.data == null) {
                        orders.set(new ArrayList<>());
                    } else {
                        orders.set(v.data);
                    }
                })
        );
    }
}
