/*
 * Reloads the signed-in user's credit total, user info and car list into the shared Account and
 * signals when all three have finished. loadAllInfo starts the three private commands. The
 * constructor merges their executing flags and counts each false value, setting isFinished to true
 * at the third and resetting the counter.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Credit;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.UserInfo;

import rx.Observable;

public class MineViewModel {
    //属性
    public final RxProperty<Boolean> isFinished
            = new RxProperty<>(false);
    /**
     * Number of false executing values seen since the last time isFinished was set; all three
     * commands share it.
     */
    private int count = 0;

    //命令
    private final RxCommand cmd_loadPoints = new RxCommand(() -> Dao.getCreditList(0, 1, null, null)
            .doOnNext(model -> {
                // A missing or empty list, or a null total, is stored as "0" credits.
                if (model.data != null && model.data.size() > 0 && model.data.get(0).total != null) {
                    Account.sharedAccount().totalCredit.set(model.data.get(0).total);
                } else {
                    Account.sharedAccount().totalCredit.set("0");
                }
            }));

    private final RxCommand cmd_loadUserInfo = new RxCommand(() -> Dao.getUserInfo()
            .doOnNext(model -> {
                Account.sharedAccount().userInfo.set(model);
            }));

    private final RxCommand cmd_loadDefaultCar = new RxCommand(() -> Dao.getUserCarList(null)
            .doOnNext(x -> {
                ListData model = (ListData) x;
                Account.sharedAccount().carList.set(model.data);
            }));




    public MineViewModel(){
        Observable.merge(cmd_loadDefaultCar.executing,
                cmd_loadPoints.executing,
                cmd_loadUserInfo.executing).subscribe(x -> {
            // Only false values, meaning a command has stopped executing, are counted; true values
            // are ignored.
            if (!x) {
                count++;
                // The third false sets isFinished, and count goes back to 0 so a later loadAllInfo
                // can reach the signal again.
                if (count >= 3) {
                    isFinished.set(true);
                    count = 0;
                }
            }
        });
    }

    public void loadAllInfo(){
        cmd_loadDefaultCar.execute();
        cmd_loadUserInfo.execute();
        cmd_loadPoints.execute();
    }
}
