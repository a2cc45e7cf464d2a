/*
 * Binds MycarAddBrandFragment's listView and wires btn_left to onBtnLeft through a debouncing
 * listener. Both ids must be in the inflated layout, and reset clears only listView.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class MycarAddBrandFragment$$ViewInjector<T extends clc.lovingcar.views.mine.MycarAddBrandFragment> implements ButterKnife.Injector<T> {

  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLeft();
      }
    });
  }

  public void reset(T target) {
    target.listView = null;
  }
}
