/*
 * Binds the four tab buttons of a MainActivity to its fields and its click handler. inject looks
 * up each view in source by id, stores it in the matching target field, and sends its clicks to
 * target.onTabClick through a DebouncingOnClickListener, which drops a click that comes right
 * after another. reset only nulls the four fields.
 */
package clc.lovingcar.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout without one of the four ids fails here; the quoted text
   * names the field and method for that error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_btn_home, "field 'homeTab' and method 'onTabClick'");
    target.homeTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_btn_search, "field 'searchTab' and method 'onTabClick'");
    target.searchTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_btn_complain, "field 'complainTab' and method 'onTabClick'");
    target.complainTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_btn_mine, "field 'personTab' and method 'onTabClick'");
    target.personTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTabClick(p0);
        }
      });
  }

  /**
   * The click listeners set in inject stay on the views; only the activity's references are
   * cleared.
   */
  @Override public void reset(T target) {
    target.homeTab = null;
    target.searchTab = null;
    target.complainTab = null;
    target.personTab = null;
  }
}
