/*
 * Binds the view with id list to the fragment's listView field when ButterKnife injects the
 * fragment, requiring that view to exist, and clears the field again on reset.
 */
package clc.lovingcar.views.home;

import android.view.View;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;

public class HomeFragment$$ViewInjector<T extends HomeFragment>
		implements ButterKnife.Injector<T> {

	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.list, "field 'listView'");
		target.listView = finder.castView(view, R.id.list, "field 'listView'");
	}

	@Override public void reset(T target) {
		target.listView = null;
	}
}
