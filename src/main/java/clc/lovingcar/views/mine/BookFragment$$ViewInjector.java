/*
 * Connects BookFragment to its layout. Each annotated field is looked up by id in the source and
 * cast to the field's type where it isn't a plain View, and three buttons get click listeners that
 * call back into the fragment. reset clears the stored view references so a discarded layout is
 * not kept reachable through them.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class BookFragment$$ViewInjector<T extends BookFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the member in the failure raised when a required id is
    // missing from the source.
    view = finder.findRequiredView(source, R.id.footer_tab0, "field 'tabFooter0'");
    target.tabFooter0 = view;
    view = finder.findRequiredView(source, R.id.footer_tab1, "field 'tabFooter1'");
    target.tabFooter1 = view;
    view = finder.findRequiredView(source, R.id.list0, "field 'orderListView'");
    target.orderListView = finder.castView(view, R.id.list0, "field 'orderListView'");
    view = finder.findRequiredView(source, R.id.list1, "field 'recordListView'");
    target.recordListView = finder.castView(view, R.id.list1, "field 'recordListView'");
    view = finder.findRequiredView(source, R.id.btn0, "field 'orderBtn' and method 'onBtnOrder'");
    target.orderBtn = finder.castView(view, R.id.btn0, "field 'orderBtn'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap runs onBtnOrder once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.btn1, "field 'recordBtn' and method 'onBtnRecord'");
    target.recordBtn = finder.castView(view, R.id.btn1, "field 'recordBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnRecord();
        }
      });
    // btn_left gets only a listener and no field, which is why reset has nothing to clear for it.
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
    target.tabFooter0 = null;
    target.tabFooter1 = null;
    target.orderListView = null;
    target.recordListView = null;
    target.orderBtn = null;
    target.recordBtn = null;
  }
}
