/*
 * Looks up the list and title views by id in the source view, casts them and stores them on the
 * fragment, and sends taps on the left button to onBtnLeft.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class MycarAddTypeFragment$$ViewInjector<T extends MycarAddTypeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.tv_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    // Debouncing drops a click that comes too soon after one already handled, so a double tap runs
    // onBtnLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnLeft();
      }
    });
  }

  /**
   * Only the two view fields are cleared; the click listener stays on the button.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.titleView = null;
  }
}
