/*
 * Binds a ForgetFragment's three text fields and three buttons to the fragment once its view is
 * inflated. inject finds each required view by id in source, casts the three EditTexts into the
 * target's fields, and gives each button a debounced click listener that calls the matching
 * handler. ButterKnife.inject runs this on the fragment. reset later clears only the field
 * references.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class ForgetFragment$$ViewInjector<T extends ForgetFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the member in the error raised when this id is missing from the
    // layout, so layout ids and fields must stay in step.
    view = finder.findRequiredView(source, R.id.et_forget_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_forget_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_forget_identify, "field 'et_identify'");
    target.et_identify = finder.castView(view, R.id.et_forget_identify, "field 'et_identify'");
    view = finder.findRequiredView(source, R.id.et_forget_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_forget_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forget_sendcode, "method 'onSendcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendcode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forget_reset, "method 'onReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReset();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners still hold the target until the views
   * themselves are discarded.
   */
  @Override public void reset(T target) {
    target.et_phone = null;
    target.et_identify = null;
    target.et_password = null;
  }
}
