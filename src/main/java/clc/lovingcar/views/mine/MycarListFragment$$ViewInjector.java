/*
 * Connects MycarListFragment to its inflated layout. The list view is looked up as a required view
 * and cast into the fragment's carListView field. The left and right buttons get debounced click
 * listeners that forward to onBtnLeft and onBtnRight. reset clears only the list field; the button
 * listeners stay attached to their views.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class MycarListFragment$$ViewInjector<T extends clc.lovingcar.views.mine.MycarListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'carListView'");
    target.carListView = finder.castView(view, R.id.list, "field 'carListView'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBtnLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_right, "method 'onBtnRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBtnRight();
        }
      });
  }

  @Override public void reset(T target) {
    target.carListView = null;
  }
}
