/*
 * Changes the password by sending a profile update built from the plain newPassword field, then
 * records it locally.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.UserInfo;

public class PersonalPasswordViewModel {

    public final RxProperty<String> successMsg = new RxProperty<>();

    public String newPassword;

    public final RxCommand cmd_reset = new RxCommand(() -> {
        // A fresh UserInfo carries just the new password rather than the whole loaded profile.
        UserInfo info = new UserInfo();
        info.password = newPassword;
        return Dao.putUserInfo(info)
                .doOnNext(e -> {
                    // The locally held password changes only after the server replies, and uses
                    // newPassword as read at that moment.
                    Account.sharedAccount().password = newPassword;
                    successMsg.set("修改成功");
                });
    });
}
