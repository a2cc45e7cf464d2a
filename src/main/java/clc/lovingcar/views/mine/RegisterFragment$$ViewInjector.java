/*
 * Binds the register screen's three text fields and two buttons to a RegisterFragment after its
 * layout is inflated, and clears the fields on reset. Each lookup uses findRequiredView, so a
 * layout without one of these ids fails during inject instead of leaving a null field. Each click
 * reaches the fragment through a debouncing listener.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterFragment$$ViewInjector<T extends clc.lovingcar.views.mine.RegisterFragment> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted label only names the field or method in the failure message when the id is
    // missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_register_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_register_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_register_username, "field 'et_username'");
    target.et_username = finder.castView(view, R.id.et_register_username, "field 'et_username'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRegister();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.et_password = null;
    target.et_phone = null;
    target.et_username = null;
  }
}
