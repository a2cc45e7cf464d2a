/*
 * Binds MycarAddActivity's frameLayout field to the R.id.fragment view on inject and nulls it on
 * reset. Injection fails with the quoted description if activity_common lacks that id.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import clc.lovingcar.R;

public class MycarAddActivity$$ViewInjector<T extends clc.lovingcar.views.mine.MycarAddActivity> implements ButterKnife.Injector<T> {

  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.fragment, "field 'frameLayout'");
  }

  public void reset(T target) {
    target.frameLayout = null;
  }
}
