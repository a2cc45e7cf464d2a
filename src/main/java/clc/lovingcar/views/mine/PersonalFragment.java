/*
 * Inflates the personal-info page. The back button finishes the hosting activity. Two buttons swap
 * in the account or password fragment in the host's R.id.fragment container, added to the back
 * stack.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import clc.lovingcar.R;

/**
 * 个人信息: 修改账户信息, 修改密码
 */
public class PersonalFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_personal, container, false);
		v.findViewById(R.id.btn_left).setOnClickListener(view -> getActivity().finish());
		v.findViewById(R.id.btn_account).setOnClickListener(view -> open(new PersonalAcountFragment()));
		v.findViewById(R.id.btn_password).setOnClickListener(view -> open(new PersonalPasswordFragment()));
		return v;
	}

	/**
	 * The fragment goes into the hosting activity's R.id.fragment container. The back-stack entry
	 * lets the back key return to this page.
	 */
	private void open(Fragment fragment) {
		FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
		fragTransaction.replace(R.id.fragment, fragment);
		fragTransaction.addToBackStack(null);
		fragTransaction.commit();
	}
}
