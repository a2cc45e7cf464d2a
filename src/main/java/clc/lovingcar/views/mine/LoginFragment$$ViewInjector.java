/*
 * Wires a LoginFragment to its view. It stores the phone and password fields and the login button,
 * and it sends debounced clicks on the login, register and forgot-password buttons to onLogin,
 * onLoginRegister and onForget.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class LoginFragment$$ViewInjector<T extends clc.lovingcar.views.mine.LoginFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, and castView casts
    // the view to EditText.
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_login_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_login_password, "field 'et_password'");
    // The login button is bound in two ways: it is kept in btn_login and also given the onLogin
    // listener.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onLogin'");
    target.btn_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_register, "method 'onLoginRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onLoginRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_forget, "method 'onForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onForget();
      }
    });
  }

  /**
   * The three stored fields are set to null, but the listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.et_phone = null;
    target.et_password = null;
    target.btn_login = null;
  }
}
