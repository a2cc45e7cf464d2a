/*
 * Binds an InteractionCommentFragment's list and back button: the list is found and cast into
 * commentListView, and the back button gets a debounced listener that calls onBtnLeft. reset nulls
 * only the list field.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class InteractionCommentFragment$$ViewInjector<T extends InteractionCommentFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without R.id.list makes injection fail with this field name in the message.
    view = finder.findRequiredView(source, R.id.list, "field 'commentListView'");
    target.commentListView = finder.castView(view, R.id.list, "field 'commentListView'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLeft();
      }
    });
  }

  @Override public void reset(T target) {
    target.commentListView = null;
  }
}
