/*
 * Binds the results screen's views to SearchListFragment. The list, title text and right button go
 * into the target's fields, and the left button gets a debounced click listener that calls
 * onBtnLeft. reset nulls the three fields.
 */
package clc.lovingcar.views.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;

public class SearchListFragment$$ViewInjector<T extends SearchListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_service, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_service, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    // btn_right is declared as a plain View, so it is assigned without a cast.
    target.btn_right = view;
    // The left button has no field; only its click handler is attached.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnLeft();
        }
      });
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.tv_title = null;
    target.btn_right = null;
  }
}
