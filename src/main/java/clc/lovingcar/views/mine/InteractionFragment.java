/*
 * Serves as a menu screen. The back button leaves the screen, and the ask, comment and complain
 * buttons each swap a new fragment into the R.id.fragment container. Every swap is added to the
 * back stack, so a sub-screen's own back button can pop back to this menu.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import clc.lovingcar.R;

/**
 * 互动反馈
 */
public class InteractionFragment extends Fragment {

	public InteractionFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_interaction, container, false);
	    ButterKnife.inject(this, v);
	    return v;
	}

	@OnClick(R.id.btn_left)
	public void onBtnLeft() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
		    getFragmentManager().popBackStack();
        }
	}

	@OnClick(R.id.btn_ask)
	public void onBtnAsk() {
		// A new fragment instance is made on every click, and addToBackStack(null) records the
		// transaction without a name, so popBackStack brings this menu back.
		FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
		fragTransaction.replace(R.id.fragment, new InteractionAskListFragment());
		fragTransaction.addToBackStack(null);
		fragTransaction.commit();
	}

	@OnClick(R.id.btn_comment)
	public void onBtnComment() {
		FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
		fragTransaction.replace(R.id.fragment, new InteractionCommentFragment());
		fragTransaction.addToBackStack(null);
		fragTransaction.commit();
	}

	@OnClick(R.id.btn_complain)
	public void onBtnComplain() {
		FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
		fragTransaction.replace(R.id.fragment, new InteractionComplainFragment());
		fragTransaction.addToBackStack(null);
		fragTransaction.commit();
	}
}
