/*
 * Collects a phone number and a password, checks them locally, and passes them to a login view
 * model whose command runs the sign-in. Subscriptions made in the constructor react to that
 * command: a progress dialog follows its running state, errors become toasts, and a success
 * message swaps this screen for the account screen when the shared account reports a login. The
 * register and forgot-password buttons open their screens in a separate sub-activity.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.viewmodels.mine.LoginViewModel;
import clc.lovingcar.views.ProgressDialog;

/**
 * 登录
 */
public class LoginFragment extends Fragment {
    @InjectView(R.id.et_login_phone)
    EditText et_phone;
    @InjectView(R.id.et_login_password)
    EditText et_password;
	@InjectView(R.id.btn_login) View btn_login;
	private LoginViewModel vm = new LoginViewModel();
    private ProgressDialog progressDialog;

	public LoginFragment() {
		vm.cmd_login.errors.subscribe(error -> {
			if (error instanceof Exception) {
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});

		// Replaces the login screen in R.id.container without adding to the back stack, so back
		// does not return here. Nothing happens if a message arrives while the account is not
		// logged in.
		vm.successMsg.whenAssigned.subscribe(value -> {
			if(Account.sharedAccount().isLogin())
			{
				FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
				fragTransaction.replace(R.id.container, new MineFragment());
				fragTransaction.commit();
			}
		});

		// A new dialog is made for each run; when the value is false the dialog is dismissed and
		// the reference is cleared.
		vm.cmd_login.executing.subscribe(executing -> {
			if ((boolean)executing) {
				progressDialog = new ProgressDialog(getActivity(), "登录中...");
				progressDialog.show();
			} else {
				progressDialog.dismiss();
				progressDialog = null;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_login_mine, container, false);
		ButterKnife.inject(this, v);
		return v;
	}

	@OnClick(R.id.btn_login_register)
	public void onLoginRegister() {
		LaunchUtil.launchSubActivity(getActivity(), RegisterFragment.class, null);
	}

	@OnClick(R.id.btn_login_forget)
	public void onForget() {
		LaunchUtil.launchSubActivity(getActivity(), ForgetFragment.class, null);
	}

    @OnClick(R.id.btn_login)
	public void onLogin() {
        // Both inputs are trimmed first, so a password made only of spaces counts as empty.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();

        // matches requires the whole string to be exactly 11 digits, so 12345678901 passes, while
        // a 10-digit string or one with a plus sign or a dash is rejected.
        if (!phone.matches("\\d{11}")) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else if (password.length() == 0) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // Only valid input reaches the view model, and the command starts only after both
            // values are set.
            vm.phone.set(phone);
            vm.password.set(password);
            vm.cmd_login.execute();

            // 关闭键盘事件
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard through the password field's window token once the login has
			// started.
			imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
        }
	}
}
