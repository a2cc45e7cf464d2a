/*
 * Login screen: onLogin checks the phone and password, hands them to the LoginViewModel and runs
 * its login command. The constructor subscribes to that command's errors and executing streams,
 * showing a toast on failure and a progress dialog while it runs; when it stops and the account
 * reports being logged in, onBtnLeft closes the screen.
 */
package clc.lovingcar.views;

import android.app.Activity;
import android.app.Fragment;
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
import clc.lovingcar.views.mine.ForgetFragment;
import clc.lovingcar.views.mine.RegisterFragment;

public class LoginGlobalFragment extends Fragment {
    @InjectView(R.id.btn_login)
    View btn_login;
    @InjectView(R.id.et_login_password)
    EditText et_password;
    @InjectView(R.id.et_login_phone)
    EditText et_phone;
    private ProgressDialog progressDialog;
    private LoginViewModel vm = new LoginViewModel();

    public LoginGlobalFragment() {
        // Subscriptions are made once per instance, before any view exists, and getActivity is
        // read only when an event arrives. Exception instances get a generic network-error toast;
        // any other throwable shows its own message.
        this.vm.cmd_login.errors.subscribe((e)->{
                if (e instanceof Exception) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
        });
        this.vm.cmd_login.executing.subscribe((flag)->{
                if (flag) {
                    this.progressDialog = new ProgressDialog(getActivity(), "登录中...");
                    this.progressDialog.show();
                    return;
                }
                // The dialog created on the true emission is dismissed here, on the false one that
                // follows it.
                this.progressDialog.dismiss();
                this.progressDialog = null;
                if (Account.sharedAccount().isLogin()) {
                    onBtnLeft();
                }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_global,container,false);
        ButterKnife.inject(this, view);
        return  view;
    }

    @OnClick({R.id.btn_left})
    public void onBtnLeft() {
        // An empty back stack means this is the activity's only screen, so closing finishes the
        // activity, setting RESULT_OK only when the account is logged in; otherwise the previous
        // fragment is restored.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            if (Account.sharedAccount().isLogin()) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            getActivity().finish();
            return;
        }
        getFragmentManager().popBackStack();
    }

    @OnClick({R.id.btn_login_register})
    public void onLoginRegister() {
        LaunchUtil.launchSubActivity(getActivity(), RegisterFragment.class, null);
    }

    @OnClick({R.id.btn_login_forget})
    public void onForget() {
        LaunchUtil.launchSubActivity(getActivity(), ForgetFragment.class, null);
    }

    @OnClick({R.id.btn_login})
    public void onLogin() {
        String phone = this.et_phone.getText().toString().trim();
        String password = this.et_password.getText().toString().trim();
        // matches needs the whole trimmed string to be exactly 11 digits: " 13800138000 " passes
        // after trimming, while "1380013800" or "138-0013-8000" fails.
        if (!phone.matches("\\d{11}")) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else if (password.length() == 0) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            this.vm.phone.set(phone);
            this.vm.password.set(password);
            this.vm.cmd_login.execute();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.et_password.getWindowToken(), 0);
        }
    }
}
