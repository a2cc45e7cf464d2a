/*
 * Binds the views of ActivationFragment. It stores four EditTexts in the target's fields and
 * routes clicks on the book button to onBook. reset clears the stored fields again.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class ActivationFragment$$ViewInjector<T extends ActivationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.et_activation, "field 'etActivation'");
    target.etActivation = finder.castView(view, R.id.et_activation, "field 'etActivation'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_car_type, "field 'etCarType'");
    target.etCarType = finder.castView(view, R.id.et_car_type, "field 'etCarType'");
    view = finder.findRequiredView(source, R.id.et_car_num, "field 'etCarNum'");
    target.etCarNum = finder.castView(view, R.id.et_car_num, "field 'etCarNum'");
    view = finder.findRequiredView(source, R.id.btn_book, "method 'onBook'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBook();
      }
    });
  }

  /**
   * Only the fields are cleared, and the click listener stays on the button view.
   */
  @Override public void reset(T target) {
    target.etActivation = null;
    target.etName = null;
    target.etCarType = null;
    target.etCarNum = null;
  }
}
