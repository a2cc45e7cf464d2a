/*
 * Binds ConsultFragment to its inflated layout: inject looks up each required view by id, stores
 * the two text fields on the target and sends the back and submit buttons to onBtnLeft and
 * onSubmit, while reset clears the stored fields afterward.
 */
package clc.lovingcar.views.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class ConsultFragment$$ViewInjector<T extends ConsultFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.text_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.text_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.text_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    // A DebouncingOnClickListener ignores a click that comes right after another, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override public void reset(T target) {
    target.titleView = null;
    target.contentView = null;
  }
}
