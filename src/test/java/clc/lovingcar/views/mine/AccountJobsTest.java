/*
 * Covers the account flows: login and logout on the mine tab, login asked for by another screen,
 * registration, password reset with a sent code, editing personal info and password, late replies
 * to closed screens, and the mine overview refreshing after other screens change data. The tests
 * share state through Account.sharedAccount(), which they check for login state. They also use the
 * harness's server, from which one test reads the verification code it sent. The private helpers
 * fill in the register form and open a loaded account form for later steps.
 */
package clc.lovingcar.views.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import clc.lovingcar.AppHarness;
import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.views.MainActivity;
import clc.lovingcar.views.home.ConsultActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppHarness {

    @Test
    public void loginOnTheMineTabShowsTheAccountAndLogoutReturnsToLogin() {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");

        // The test account for this phone shows its name, 3000 points and its default car.
        assertEquals("张三", text(main, R.id.mine_name));
        assertEquals("3000分", text(main, R.id.mine_point));
        assertEquals("1.6L 自动舒适版", text(main, R.id.text_car_name));

        click(main, R.id.btn_mine_logout);
        idle(300);
        assertFalse(Account.sharedAccount().isLogin());
        // Logging out puts the login fragment back in the container. The complain tab then shows a
        // dialog asking the user to log in first.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        click(main, R.id.tab_btn_complain);
        assertEquals("登录后才能投诉哦", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_content)).getText().toString());
    }

    @Test
    public void loginRefusesABadPhoneAndAWrongPassword() {
        MainActivity main = startMain();
        // A seven-digit phone fails the local check, while a valid phone with the wrong password
        // is refused by the server; neither leaves the account logged in.
        login(main, "1380000", "123456");
        assertEquals("请输入正确的手机号码", toast());
        login(main, "13800000000", "654321");
        assertEquals("手机号或密码错误", toast());
        assertFalse(Account.sharedAccount().isLogin());
    }

    @Test
    public void loginAskedForByAScreenGoesOnToThatScreen() {
        MainActivity main = startMain();
        click(main, R.id.btn_service_consult);
        // The consult button needs a login, so the login screen opens for a result; finishing it
        // with RESULT_OK lets main go on to ConsultActivity.
        Activity login = loginForResult(main, "13800000000", "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(ConsultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the register screen from the mine tab and fills it in for a new user. */
    private static Activity registerForm(MainActivity main) {
        click(main, R.id.tab_btn_mine);
        click(main, R.id.btn_login_register);
        Activity register = openStarted(main);
        type(register, R.id.et_register_username, "王五");
        type(register, R.id.et_register_phone, "13911112222");
        type(register, R.id.et_register_password, "wangwu1");
        return register;
    }

    @Test
    public void registeredUserLogsIn() {
        MainActivity main = startMain();
        Activity register = registerForm(main);
        click(register, R.id.btn_register);
        // The register screen finishes itself once the server accepts the user, and the new user
        // then logs in with 0 points.
        assertTrue(await(register::isFinishing));

        login(main, "13911112222", "wangwu1");
        assertEquals("王五", text(main, R.id.mine_name));
        assertEquals("0分", text(main, R.id.mine_point));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() {
        MainActivity main = startMain();
        click(main, R.id.tab_btn_mine);
        click(main, R.id.btn_login_forget);
        Activity forget = openStarted(main);
        type(forget, R.id.et_forget_phone, "13800000000");
        type(forget, R.id.et_forget_identify, "12345");
        type(forget, R.id.et_forget_password, "newpass");
        // Tapping send code directly and running one main-looper task starts the code request. The
        // reset with a made-up code must then fail, with exactly one toast shown: the code error.
        forget.findViewById(R.id.btn_forget_sendcode).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        forget.findViewById(R.id.btn_forget_reset).performClick();
        assertTrue(await(() -> "验证码错误".equals(toast())));
        idle(500);
        assertEquals(1, ShadowToast.shownToastCount());
        // The harness's server keeps the code it sent to this phone, so the reset succeeds with
        // that code and the new password then works for login.
        String code = server.sentCode("13800000000");

        type(forget, R.id.et_forget_identify, code);
        click(forget, R.id.btn_forget_reset);
        awaitDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(forget.isFinishing());

        login(main, "13800000000", "newpass");
        assertTrue(Account.sharedAccount().isLogin());
    }

    /** Logs in and opens the account form of the personal screen, loaded. */
    private static Activity accountForm(MainActivity main) {
        login(main, "13800000000", "123456");
        click(main, R.id.btn_mine_personal);
        Activity personal = openStarted(main);
        click(personal, R.id.btn_account);
        idle(1000);
        return personal;
    }

    @Test
    public void personalInfoEditsTheAccountAndChangesThePassword() {
        MainActivity main = startMain();
        Activity personal = accountForm(main);
        assertEquals("13800000000", text(personal, R.id.et_account_phone));
        type(personal, R.id.et_account_username, "张三丰");
        click(personal, R.id.btn_submit);
        idle(1000);
        // Backing out and reopening the account form reloads it, so the new name must come from
        // the saved data.
        click(personal, R.id.btn_left);
        click(personal, R.id.btn_account);
        idle(1000);
        assertEquals("张三丰", text(personal, R.id.et_account_username));
        click(personal, R.id.btn_left);

        click(personal, R.id.btn_password);
        // A wrong old password is refused with a toast. With the right one the change ends in a
        // dialog, and after logout only the new password logs in.
        type(personal, R.id.old_password, "wrong");
        type(personal, R.id.new_password, "abc123");
        type(personal, R.id.new_password2, "abc123");
        click(personal, R.id.btn_submit);
        assertEquals("旧密码输入不正确", toast());
        type(personal, R.id.old_password, "123456");
        click(personal, R.id.btn_submit);
        awaitDialog();

        click(main, R.id.btn_mine_logout);
        login(main, "13800000000", "abc123");
        assertTrue(Account.sharedAccount().isLogin());
    }

    @Test
    public void aFailedSaveOfPersonalInfoIsNotShownAsSaved() {
        Activity personal = accountForm(startMain());
        // With the API down after the form has loaded, submitting must show the network error
        // toast.
        apiDown();
        click(personal, R.id.btn_submit);
        idle(1000);
        assertEquals("网络错误", toast());
    }

    @Test
    public void repliesThatComeAfterTheScreenIsGoneAreDropped() throws Exception {
        MainActivity main = startMain();
        Activity register = registerForm(main);
        // Each slow socket stays open while the screen is closed and is closed only afterwards, so
        // the reply reaches a finished screen. These steps only have to run through without
        // failing.
        Socket slow = holdServer();
        click(register, R.id.btn_register);
        close(register);
        slow.close();
        idle(1000);

        click(main, R.id.btn_login_forget);
        Activity forget = openStarted(main);
        type(forget, R.id.et_forget_phone, "13900000000");
        slow = holdServer();
        click(forget, R.id.btn_forget_sendcode);
        close(forget);
        slow.close();
        idle(1000);

        // The registration sent before its screen closed still took effect, since the new user can
        // log in.
        login(main, "13911112222", "wangwu1");
        assertEquals("王五", text(main, R.id.mine_name));
        click(main, R.id.btn_mine_personal);
        Activity personal = openStarted(main);
        apiDown();
        slow = holdServer();
        click(personal, R.id.btn_account);
        close(personal);
        slow.close();
        idle(1000);
    }

    @Test
    public void mineOverviewShowsWhatTheScreensOpenedFromItChanged() {
        // Built through a controller instead of startMain, so the test can pause main while the
        // personal screen is open and resume it afterwards, the way leaving and returning would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle(1500);
        login(main, "13800000000", "123456");
        click(main, R.id.btn_mine_personal);
        controller.pause();
        Activity personal = openStarted(main);
        click(personal, R.id.btn_account);
        idle(1000);
        type(personal, R.id.et_account_username, "张三丰");
        click(personal, R.id.btn_submit);
        idle(1000);
        personal.finish();
        controller.resume();
        idle(1000);
        // Resuming main must show the name saved on the personal screen.
        assertEquals("张三丰", text(main, R.id.mine_name));

        click(main, R.id.tab_btn_home);
        Activity pay = BookingJobsTest.bookFromHome(main, "普通洗车");
        click(pay, R.id.check_point);
        click(pay, R.id.btn_submit);
        awaitDialog().findViewById(R.id.btn_confirm).performClick();
        click(main, R.id.tab_btn_mine);
        idle(1000);
        // Paying with points for the plain wash spends 2500 of the 3000 points, leaving 500, which
        // the mine tab shows once it is reselected.
        assertEquals("500分", text(main, R.id.mine_point));
    }
}
