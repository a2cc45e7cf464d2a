/*
 * Reuses its parent's list screen and sets viewModel.type to 0 in the constructor, before any view
 * is made.
 */
package clc.lovingcar.views.mine;

/**
 * 我的提问: 与投诉列表相同, 只是提问类型为 0.
 */
public class InteractionAskListFragment extends InteractionComplainFragment {

	public InteractionAskListFragment() {
		viewModel.type = 0;
	}
}
