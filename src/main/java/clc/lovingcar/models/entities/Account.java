/*
 * Process-wide singleton for the signed-in user, created lazily under a lock. Login state rests on
 * uid being above zero, and logout resets every field to its signed-out value.
 */
package clc.lovingcar.models.entities;

import cjk.rxframework.core.RxProperty;

import java.util.List;

public class Account {
    public long uid;
    public long guid;

    public final RxProperty<UserInfo> userInfo;
    public final RxProperty<String> totalCredit;
    public final RxProperty<List<Car>> carList;
    public String password;
    public String phone;

    private static Account self = null;

    private Account() {
        userInfo = new RxProperty<>();
        totalCredit = new RxProperty<>("0");
        carList = new RxProperty<>();
        // Calling logout here makes a new account start signed out, with credit "0" and the other
        // properties null.
        logout();
    }

    /**
     * Only uid decides; guid is not checked.
     */
    public boolean isLogin() {
        return uid > 0;
    }

    public void logout() {
        uid = 0;
        guid = 0;

        userInfo.set(null);
        totalCredit.set("0");
        password = null;
        phone = null;

        carList.set(null);
    }


    public static synchronized Account sharedAccount() {
        if (self == null) {
            self = new Account();
        }
        return self;
    }
}
