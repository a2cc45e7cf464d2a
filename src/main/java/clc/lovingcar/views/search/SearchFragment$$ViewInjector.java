/*
 * Binds the search screen's views to the fragment. It looks up the keyword field, the position
 * text and the type button in the source view and casts them into the target's fields. It also
 * wires debounced click listeners from the type button and the search button to showPopWindow and
 * onSearch.
 */
package clc.lovingcar.views.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class SearchFragment$$ViewInjector<T extends SearchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field or
    // method in that failure message.
    view = finder.findRequiredView(source, R.id.search_keyword, "field 'et_keyword'");
    target.et_keyword = finder.castView(view, R.id.search_keyword, "field 'et_keyword'");
    view = finder.findRequiredView(source, R.id.search_position, "field 'et_position'");
    target.et_position = finder.castView(view, R.id.search_position, "field 'et_position'");
    view = finder.findRequiredView(source, R.id.btn_service_pop, "field 'serviceBtn' and method 'showPopWindow'");
    target.serviceBtn = finder.castView(view, R.id.btn_service_pop, "field 'serviceBtn'");
    // The listener goes on the same view just cast into serviceBtn, so that button both shows the
    // chosen label and opens the popup.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showPopWindow();
        }
      });
    // The search button gets no field, only a click handler, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSearch();
        }
      });
  }

  /**
   * Only the field references are nulled; listeners attached in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.et_keyword = null;
    target.et_position = null;
    target.serviceBtn = null;
  }
}
