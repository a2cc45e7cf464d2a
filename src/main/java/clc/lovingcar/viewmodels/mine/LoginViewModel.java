/*
 * Logs in with the phone and password properties, then fills the shared Account. cmd_login calls
 * Dao.login and stores uid, guid and the credentials on Account.sharedAccount(). For each login
 * result, it merges three follow-up requests for the credit total, the user info and the car list,
 * and each request writes its result into Account. successMsg is set only when the whole merged
 * stream completes.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Credit;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.LoginInfo;
import clc.lovingcar.models.entities.UserInfo;

import rx.Observable;

public class LoginViewModel {
    //属性
    public final RxProperty<String> phone = new RxProperty<>("");
    public final RxProperty<String> password = new RxProperty<>("");
    public final RxProperty<String> successMsg = new RxProperty<>("");

    //命令
    public final RxCommand cmd_login = new RxCommand(() -> Dao.login(phone.get(), password.get())
            .doOnNext(model -> {
                // model.uid is a string; Long.parseLong throws NumberFormatException on null or
                // non-numeric text, which ends the command with an error before any follow-up
                // request starts.
                Account.sharedAccount().uid = Long.parseLong(model.uid);
                Account.sharedAccount().guid = model.guid;

                Account.sharedAccount().phone = phone.get();
                Account.sharedAccount().password = password.get();
            })
            .flatMap(x -> {
                Observable<ListData<Credit>> observableCredit = Dao.getCreditList(0, 1, null, null)
                        .doOnNext(model -> {
                            // A missing or empty list, or a missing total, is shown as "0" credits.
                            if (model.data != null && model.data.size() > 0 && model.data.get(0).total != null) {
                                Account.sharedAccount().totalCredit.set(model.data.get(0).total);
                            } else {
                                Account.sharedAccount().totalCredit.set("0");
                            }
                        });

                Observable<UserInfo> observableUserInfo = Dao.getUserInfo()
                        .doOnNext(model -> {
                            Account.sharedAccount().userInfo.set(model);
                        });

                // This observable is untyped, so each item is cast to ListData before its data is
                // stored.
                Observable observableCarList = Dao.getUserCarList(null)
                        .doOnNext(y -> {
                            ListData model = (ListData) y;
                            Account.sharedAccount().carList.set(model.data);
                        });

                // The merged items themselves are not used downstream; only their side effects on
                // Account matter.
                return Observable.merge(observableCredit, observableUserInfo, observableCarList);
            })
            .doOnCompleted(() -> {
                // Runs only after login and all three merged requests complete; an error in any of
                // them ends the stream without this message.
                successMsg.set("登录成功");
            }));
}
