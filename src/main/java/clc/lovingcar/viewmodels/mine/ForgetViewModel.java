/*
 * Handles a password reset. cmd_sendCode passes phone to Dao.getIdentify, then cmd_reset sends
 * phone, password and identify to Dao.putPassword and puts a success message into successMsg.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;

public class ForgetViewModel {
    public String phone;
    public String password;
    public String identify;
    public RxProperty<String> successMsg = new RxProperty<>("");
    public final RxCommand cmd_sendCode = new RxCommand(() -> Dao.getIdentify(phone));

    public final RxCommand cmd_reset = new RxCommand(() -> Dao.putPassword(phone, password,identify)
            .doOnNext(x->successMsg.set("密码重置成功")))
            ;
}
