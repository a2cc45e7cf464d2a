/*
 * Holds the car to be saved and three commands that call Dao. cmd_add posts car and cmd_update
 * puts it, and both set success to true each time the call emits. cmd_getLastAddCar reloads the
 * user's car list, stores it in the shared Account, then raises addCarAndGetCarSuccess. Set car
 * before running cmd_add or cmd_update, since each reads car.get() inside its lambda when the
 * command runs.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.models.entities.ListData;

public class MycarAddFinalViewModel {
    
    public final RxProperty<Car> car;
    
    /**
     * Set to true once this.car has been added or updated
     */
    public final RxProperty<Boolean> success;
    
    /**
     * Set to true once the user's car list has been reloaded
     */
    public final RxProperty<Boolean> addCarAndGetCarSuccess;
    
    public final RxCommand cmd_add;
    public final RxCommand cmd_update;
    public final RxCommand cmd_getLastAddCar;
    
    public MycarAddFinalViewModel(){
        super();
        this.car = new RxProperty<>();
        this.success = new RxProperty<>();
        this.addCarAndGetCarSuccess = new RxProperty<>();
        
        this.cmd_add = new RxCommand(()->{
            return Dao.postUserCar(this.car.get())
                    .doOnNext(s->{
                        this.success.set(true);
                    });
        });
        
        this.cmd_update = new RxCommand(()->{
            return Dao.putUserCar(this.car.get(),1)
                    .doOnNext(s->{
                        this.success.set(true);
                    });
        });
    
        this.cmd_getLastAddCar = new RxCommand(()->{
            return Dao.getUserCarList(0L)
                    .doOnNext(list -> {
                        // The shared account's car list is replaced with list.data as is.
                        Account.sharedAccount().carList.set(list.data);
                        // This flag is set only after carList has been replaced, so an observer
                        // reacting to it already finds the reloaded list in the shared account.
                        this.addCarAndGetCarSuccess.set(true);
                    });
        });
    }
}
