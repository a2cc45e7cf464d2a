/*
 * Binds BeautyAssistFragment's annotated fields and click handlers to views found in an inflated
 * layout, and clears those fields again. The fragment's ButterKnife.inject call reaches inject
 * here. A later reset call sets the view fields back to null.
 */
package clc.lovingcar.views.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class BeautyAssistFragment$$ViewInjector<T extends BeautyAssistFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is by resource id within source (the fragment's root view). The quoted text is
   * used only to name the field or method in the failure message when a required view is missing
   * or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_service, "field 'serviceListView'");
    // castView casts to the field's declared type, so a layout whose view type differs from the
    // declared one fails here.
    target.serviceListView = finder.castView(view, R.id.list_service, "field 'serviceListView'");
    view = finder.findRequiredView(source, R.id.spinner_project, "field 'projectSpinner'");
    target.projectSpinner = finder.castView(view, R.id.spinner_project, "field 'projectSpinner'");
    view = finder.findRequiredView(source, R.id.spinner_region, "field 'regionSpinner'");
    target.regionSpinner = finder.castView(view, R.id.spinner_region, "field 'regionSpinner'");
    view = finder.findRequiredView(source, R.id.text_date, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.text_date, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.text_weather, "field 'weatherText'");
    target.weatherText = finder.castView(view, R.id.text_weather, "field 'weatherText'");
    view = finder.findRequiredView(source, R.id.text_weather_introduce, "field 'weatherIntroduceText'");
    target.weatherIntroduceText = finder.castView(view, R.id.text_weather_introduce, "field 'weatherIntroduceText'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    // The debouncing listener drops further clicks that arrive before the current one has
    // finished. Rapid taps therefore call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onBtnSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnSearch();
      }
    });
  }

  /**
   * Only the view fields are cleared. The click listeners set on the two buttons stay attached to
   * those views.
   */
  @Override public void reset(T target) {
    target.serviceListView = null;
    target.projectSpinner = null;
    target.regionSpinner = null;
    target.dateText = null;
    target.weatherText = null;
    target.weatherIntroduceText = null;
  }
}
