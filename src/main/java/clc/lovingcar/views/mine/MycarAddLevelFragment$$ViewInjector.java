/*
 * Connects a level fragment to its inflated layout by finding the list and title views by id and
 * casting them into the target's fields, and routes taps on the left button to onBtnLeft; reset
 * clears only the two view fields.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class MycarAddLevelFragment$$ViewInjector<T extends MycarAddLevelFragment>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'titleView'");
    // The debouncing listener ignores a second tap that arrives before the first one is handled,
    // so a quick double tap calls onBtnLeft once.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onBtnLeft();
          }
        });
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.titleView = null;
  }
}
