/*
 * Inflates the club page, where the back button finishes the hosting activity. Two buttons open
 * RefitFragment and ShowFragment as sub-pages through LaunchUtil, without arguments.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import clc.lovingcar.R;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.views.home.RefitFragment;
import clc.lovingcar.views.home.ShowFragment;

/**
 * 俱乐部: 改装馆, 车主秀
 */
public class ClubFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_club, container, false);
		// The back button finishes the whole hosting activity, not just this fragment.
		v.findViewById(R.id.btn_left).setOnClickListener(view -> getActivity().finish());
		v.findViewById(R.id.btn_refit).setOnClickListener(view ->
				LaunchUtil.launchSubActivity(getActivity(), RefitFragment.class, null));
		v.findViewById(R.id.btn_show).setOnClickListener(view ->
				LaunchUtil.launchSubActivity(getActivity(), ShowFragment.class, null));
		return v;
	}
}
