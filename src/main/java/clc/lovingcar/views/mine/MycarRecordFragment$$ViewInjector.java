/*
 * Binds MycarRecordFragment's views from an inflated layout. inject looks up the required list and
 * assigns it to listView, then puts a debounced click listener on the left button that calls
 * onBtnLeft. reset clears only the field and leaves the listener on the view.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class MycarRecordFragment$$ViewInjector<T extends MycarRecordFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLeft();
      }
    });
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
