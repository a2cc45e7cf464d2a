/*
 * Registers an account from the username, phone and password properties, which start as empty
 * strings.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;

public class RegisterViewModel {

    public final RxProperty<Boolean> success = new RxProperty<>(false);

    public final RxProperty<String> username = new RxProperty<>("");

    public final RxProperty<String> password = new RxProperty<>("");

    public final RxProperty<String> phone = new RxProperty<>("");

    /**
     * success turns true when the stream completes, not on each emitted item.
     */
    public final RxCommand cmd_register = new RxCommand(() -> Dao.register(username.get(), phone.get(),
            password.get())
            .doOnCompleted(() -> success.set(true))
    );
}
