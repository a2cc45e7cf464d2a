/*
 * Binds an InteractionComplainFragment to its view: finds the list view and back button by id,
 * stores the list in the fragment, and sends back-button clicks to onBtnLeft through a debounced
 * listener.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class InteractionComplainFragment$$ViewInjector<T extends clc.lovingcar.views.mine.InteractionComplainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, and castView
    // casts the found view to the field's ListView type.
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onBtnLeft();
      }
    });
  }

  /**
   * Only the list field is cleared; the click listener stays on the button.
   */
  @Override public void reset(T target) {
    target.listView = null;
  }
}
