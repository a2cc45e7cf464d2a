/*
 * Binds the price and count text views of a WashcarFragment and routes clicks on the book button
 * to its onBook method through a debouncing listener. Every lookup is required, so a missing id
 * fails during inject. reset clears the two text fields but leaves the click listener attached.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

// Generated code from Butter Knife. Do not modify!
public class WashcarFragment$$ViewInjector<T extends clc.lovingcar.views.mine.WashcarFragment> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx_price, "field 'txPrice'");
    target.txPrice = finder.castView(view, R.id.tx_price, "field 'txPrice'");
    view = finder.findRequiredView(source, R.id.tx_num, "field 'txNum'");
    target.txNum = finder.castView(view, R.id.tx_num, "field 'txNum'");
    view = finder.findRequiredView(source, R.id.btn_book, "method 'onBook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBook();
        }
      });
  }

  @Override public void reset(T target) {
    target.txPrice = null;
    target.txNum = null;
  }
}
