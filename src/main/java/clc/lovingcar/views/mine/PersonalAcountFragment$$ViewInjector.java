/*
 * Binds PersonalAcountFragment's four account EditText fields and two buttons from an inflated
 * layout. inject resolves each id with findRequiredView, which throws when the id is not in the
 * layout, and casts the result into the matching field. It then wires debounced click listeners so
 * the left button calls onBtnLeft and the submit button calls onBtnSubmit. reset nulls the four
 * fields once the view is gone; the click listeners stay on their views.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class PersonalAcountFragment$$ViewInjector<T extends PersonalAcountFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account_username, "field 'et_username'");
    target.et_username = finder.castView(view, R.id.et_account_username, "field 'et_username'");
    view = finder.findRequiredView(source, R.id.et_account_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_account_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_account_region, "field 'et_region'");
    target.et_region = finder.castView(view, R.id.et_account_region, "field 'et_region'");
    view = finder.findRequiredView(source, R.id.et_account_email, "field 'et_email'");
    target.et_email = finder.castView(view, R.id.et_account_email, "field 'et_email'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
    // onBtnLeft only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onBtnSubmit'");
    // The same debouncing keeps a double tap on submit from starting two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnSubmit();
      }
    });
  }

  @Override public void reset(T target) {
    target.et_username = null;
    target.et_phone = null;
    target.et_region = null;
    target.et_email = null;
  }
}
