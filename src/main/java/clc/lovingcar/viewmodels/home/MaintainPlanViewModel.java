/*
 * Loads the maintenance period for the car held in carParam and publishes it in data, using an
 * empty Period when the lookup returns none.
 */
package clc.lovingcar.viewmodels.home;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.models.entities.Period;

/**
 * MaintainPlanViewModel
 */
public class MaintainPlanViewModel {

    public final RxProperty<Period> data = new RxProperty<>();
    public final RxProperty<Car> carParam = new RxProperty<>();

    public final RxCommand cmd_refresh = new RxCommand(() -> {
        Car car = carParam.get();
        // The car is read when the command executes. Its mileage and purchase date strings must be
        // numeric, or Integer.valueOf or Long.valueOf throws.
        return Dao.getPeriod(car.periodMateId, Integer.valueOf(car.mile), Long.valueOf(car.buyDate), car.lastTime)
                .doOnNext(period -> {
                    // A null result is replaced with an empty Period so that observers still
                    // receive a value.
                    if (period != null) {
                        data.set(period);
                    } else {
                        data.set(new Period());
                    }
                });
    });

}
