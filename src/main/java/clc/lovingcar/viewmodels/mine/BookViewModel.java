/*
 * Fetches the order list with every filter null and splits it by status into current orders and
 * past records. Each refresh publishes both lists.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Order;

import java.util.ArrayList;
import java.util.List;

public class BookViewModel {
    public final RxProperty<List<Order>> orders = new RxProperty<>();
    public final RxProperty<List<Order>> orderRecords = new RxProperty<>();
    public final RxCommand cmd_refresh = new RxCommand(() -> Dao.getOrderList(null, null, null, null, null, null, null)
            .doOnNext(x -> {
                // When data is null, both properties get empty lists instead of keeping earlier
                // values.
                if (x.data == null) {
                    orders.set(new ArrayList<>());
                    orderRecords.set(new ArrayList<>());
                } else {
                    List<Order> orderList = new ArrayList<>();
                    List<Order> orderRecordList = new ArrayList<>();
                    for (Order order : x.data) {

                        // sort each order into current orders or past records by its status
                        switch (order.status) {
                            // Statuses 0 and 2 to 5 count as current orders, and statuses 1, 6 and
                            // 7 count as records.
                            case 0:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                orderList.add(order);
                                break;
                            // Any status not listed here matches no case and is left out of both
                            // lists.
                            case 1:
                            case 6:
                            case 7:
                                orderRecordList.add(order);
                                break;
                        }
                    }
                    // Both lists are built in full before either property is set, so observers
                    // never see a half-filled list.
                    orders.set(orderList);
                    orderRecords.set(orderRecordList);
                }
            }));
}
