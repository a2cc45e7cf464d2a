/*
 * Exchanges points. The submit button checks the entered amount and runs cmd_exchange, which posts
 * a negative credit change. It then fetches the newest credit record and stores its total in the
 * shared account. When the command stops executing the point label is redrawn. Errors appear as
 * toasts.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cjk.rxframework.core.RxCommand;

import clc.lovingcar.R;
import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Credit;
import clc.lovingcar.models.entities.ListData;

/**
 * 积分兑换: 扣除输入的积分, 然后显示新的总积分
 */
public class PointExchangeFragment extends Fragment {

	private TextView pointText;
	private EditText amountText;

	/**
	 * The amount is read when the command executes, not when the fragment is built.
	 */
	private final RxCommand cmd_exchange = new RxCommand(() -> {
		Credit credit = new Credit();
		// The regex at submit guarantees 1 to 9 digits, so parsing cannot fail. The value is at
		// most 999999999.
		credit.changeScore = -Long.parseLong(amountText.getText().toString());
		credit.changeDetail = "积分兑换";
		return Dao.putCredit(credit)
				.flatMap(x -> Dao.getCreditList(0, 1, null, null))
				.doOnNext(model -> {
					Account.sharedAccount().totalCredit.set(model.data.size() > 0 ? model.data.get(0).total : "0");
				});
	});

	public PointExchangeFragment() {
		// When execution ends, the label is refreshed, but only while the fragment is attached.
		cmd_exchange.executing.subscribe(executing -> {
			if (!executing && getActivity() != null) {
				showPoint();
			}
		});
		cmd_exchange.errors.subscribe(error ->
				Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_point_exchange, container, false);
		pointText = (TextView) v.findViewById(R.id.text_point);
		amountText = (EditText) v.findViewById(R.id.et_point);
		showPoint();
		v.findViewById(R.id.btn_left).setOnClickListener(view -> getFragmentManager().popBackStack());
		v.findViewById(R.id.btn_submit).setOnClickListener(view -> {
			// The regex accepts a positive whole number of up to 9 digits with no leading zero.
			// For example, "0" and "012" are refused.
			if (amountText.getText().toString().matches("[1-9][0-9]{0,8}")) {
				cmd_exchange.execute();
			} else {
				Toast.makeText(getActivity(), "请输入兑换的积分", Toast.LENGTH_SHORT).show();
			}
		});
		return v;
	}

	private void showPoint() {
		pointText.setText("当前积分 " + Account.sharedAccount().totalCredit.get() + "分");
	}
}
