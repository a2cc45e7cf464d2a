/*
 * Binds the fragment's views and click handlers once its layout is inflated. inject looks up each
 * required view by id in source, assigns it to the target's fields, and wires btn_right and
 * btn_left to onBtnRight and onBtnLeft. reset clears the field references afterwards.
 */
package clc.lovingcar.views.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;

public class BeautyFragment$$ViewInjector<T extends clc.lovingcar.views.home.BeautyFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_service, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_service, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onBtnRight'");
    target.btn_right = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // then forwards the accepted click through doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnRight();
        }
      });
    // btn_left has no field on the target, so only its click handler is bound and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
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
