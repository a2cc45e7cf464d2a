/*
 * Binds PersonalPasswordFragment to its inflated layout. inject looks up the three password inputs
 * by id and stores them in the fragment's fields. It then attaches debounced click listeners that
 * forward the back and submit buttons to the fragment's handlers, and reset later drops the field
 * references.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class PersonalPasswordFragment$$ViewInjector<T extends PersonalPasswordFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these views stops injection instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.old_password, "field 'et_oldPassword'");
    target.et_oldPassword = finder.castView(view, R.id.old_password, "field 'et_oldPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'et_newPassword'");
    target.et_newPassword = finder.castView(view, R.id.new_password, "field 'et_newPassword'");
    view = finder.findRequiredView(source, R.id.new_password2, "field 'et_newPassword2'");
    target.et_newPassword2 = finder.castView(view, R.id.new_password2, "field 'et_newPassword2'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    // The debouncing listener filters rapid repeat taps, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnSubmit();
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.et_oldPassword = null;
    target.et_newPassword = null;
    target.et_newPassword2 = null;
  }
}
