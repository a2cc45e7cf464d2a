/*
 * Attaches debounced click listeners to the back, ask, comment and complain buttons of an
 * InteractionFragment's view, and each listener calls the matching fragment method. No fields are
 * stored, so reset has nothing to clear.
 */
package clc.lovingcar.views.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class InteractionFragment$$ViewInjector<T extends clc.lovingcar.views.mine.InteractionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with its quoted description if the id is missing from the
    // layout, so all four buttons must exist.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onBtnLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ask, "method 'onBtnAsk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onBtnAsk();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_comment, "method 'onBtnComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onBtnComment();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_complain, "method 'onBtnComplain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onBtnComplain();
      }
    });
  }

  @Override public void reset(T target) {
  }
}
