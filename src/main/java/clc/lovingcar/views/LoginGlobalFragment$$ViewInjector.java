/*
 * Binds LoginGlobalFragment's views: it looks each id up in source, stores the phone, password and
 * login views in the fragment's fields, and attaches click listeners that call the fragment's
 * handler methods. reset clears only the three fields; the click listeners stay on the views.
 */
package clc.lovingcar.views;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class LoginGlobalFragment$$ViewInjector<T extends LoginGlobalFragment> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing from the layout, using the description
        // string in its message.
        View view = finder.findRequiredView(source, R.id.et_login_phone, "field 'et_phone'");
        target.et_phone = finder.castView(view, R.id.et_login_phone, "field 'et_phone'");
        view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_password'");
        target.et_password = finder.castView(view, R.id.et_login_password, "field 'et_password'");
        // The login button is bound to both the btn_login field and onLogin.
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onLogin'");
        target.btn_login = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap calls onLogin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onLogin();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onBtnLeft();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_login_register, "method 'onLoginRegister'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onLoginRegister();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_login_forget, "method 'onForget'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onForget();
            }
        });
    }

    public void reset(T target) {
        target.et_phone = null;
        target.et_password = null;
        target.btn_login = null;
    }
}
