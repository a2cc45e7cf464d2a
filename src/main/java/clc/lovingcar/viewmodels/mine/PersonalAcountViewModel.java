/*
 * Loads the user's profile into userInfo and later saves whatever userInfo holds at that time, so
 * edits made to that property in between are what gets sent; each save reply sets a fixed success
 * message.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.UserInfo;

public class PersonalAcountViewModel {

    public final RxProperty<UserInfo> userInfo = new RxProperty<>();
    public final RxProperty<String> successMsg = new RxProperty<>();

    public final RxCommand cmd_loadInfo = new RxCommand(() -> Dao.getUserInfo()
            .doOnNext(e -> userInfo.set(e))
    );

    public final RxCommand cmd_saveInfo = new RxCommand(() -> Dao.putUserInfo(userInfo.get())
            .doOnNext(x -> successMsg.set("修改成功")));
}
