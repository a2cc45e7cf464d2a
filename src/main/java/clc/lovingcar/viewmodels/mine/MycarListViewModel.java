/*
 * Backs a list of the user's cars: refresh loads the list into data and also into the shared
 * account, while delete and set each send one request built from their input property and raise
 * their success flag once the server replies.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Car;

import java.util.ArrayList;
import java.util.List;

public class MycarListViewModel {

    public final RxProperty<List<Car>> data = new RxProperty<>();
    public final RxProperty<Long> usercarId = new RxProperty<>();

    public final RxProperty<Long> deleteUsercarId = new RxProperty<>();
    public final RxProperty<Boolean> deleteSuccess = new RxProperty<>();

    public final RxProperty<Car> setCar = new RxProperty<>();
    public final RxProperty<Boolean> setSuccess = new RxProperty<>();

    /**
     * usercarId is read when the lambda runs, so it must be set first; a null payload is published
     * as an empty list instead of null.
     */
    public final RxCommand cmd_refresh = new RxCommand(() -> Dao.getUserCarList(usercarId.get())
            .doOnNext(v -> {
                if (v.data == null) {
                    data.set(new ArrayList<>());
                } else {
                    // On a null payload the shared account's carList keeps whatever it held
                    // before.
                    Account.sharedAccount().carList.set(v.data);
                    data.set(v.data);
                }
            })
    );

    public final RxCommand cmd_delete = new RxCommand(() -> Dao.deleteUserCar(deleteUsercarId.get())
            .doOnNext(v -> deleteSuccess.set(true))
    );

    // 1 marks the car as the default one
    public final RxCommand cmd_set = new RxCommand(() -> Dao.putUserCar(setCar.get(), 1)
            .doOnNext(v -> setSuccess.set(true))
    );
}
