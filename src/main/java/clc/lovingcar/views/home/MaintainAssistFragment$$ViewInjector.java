/*
 * Binds MaintainAssistFragment to its layout: inject resolves each required view by id, stores the
 * car button and three text views on the target, and sends the back and search buttons to
 * onBtnLeft and onBtnSearch, while reset nulls those four fields.
 */
package clc.lovingcar.views.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class MaintainAssistFragment$$ViewInjector<T extends MaintainAssistFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // carBtn is typed as a plain View, so it is stored without castView; its click handler is set
    // later by the fragment in onResume, not here.
    view = finder.findRequiredView(source, R.id.btn_car, "field 'carBtn'");
    target.carBtn = view;
    view = finder.findRequiredView(source, R.id.text_car, "field 'carText'");
    target.carText = finder.castView(view, R.id.text_car, "field 'carText'");
    view = finder.findRequiredView(source, R.id.text_km, "field 'kmText'");
    target.kmText = finder.castView(view, R.id.text_km, "field 'kmText'");
    view = finder.findRequiredView(source, R.id.text_last_time, "field 'lastTimeText'");
    target.lastTimeText = finder.castView(view, R.id.text_last_time, "field 'lastTimeText'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onBtnSearch'");
    // Debouncing ignores a click that follows too soon after the last, so a quick double tap
    // pushes only one plan screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnSearch();
      }
    });
  }

  @Override public void reset(T target) {
    target.carBtn = null;
    target.carText = null;
    target.kmText = null;
    target.lastTimeText = null;
  }
}
