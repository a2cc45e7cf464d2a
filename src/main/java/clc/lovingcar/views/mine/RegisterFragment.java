/*
 * Collects a username, password and eleven-digit phone number, checks them locally and passes them
 * to RegisterViewModel's register command. The constructor subscribes to the command's errors and
 * executing streams and to the view model's success value before any view exists. Those streams
 * then drive toasts, a progress dialog and closing the activity. onRegister reads the bound
 * fields, so it relies on onCreateView having injected them.
 */
package clc.lovingcar.views.mine;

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
import clc.lovingcar.viewmodels.mine.RegisterViewModel;
import clc.lovingcar.views.ProgressDialog;

/**
 * 注册
 */
public class RegisterFragment extends Fragment
{
    @InjectView(R.id.et_register_username)
    EditText et_username;
    @InjectView(R.id.et_register_password)
    EditText et_password;
    @InjectView(R.id.et_register_phone)
    EditText et_phone;


    /**
     * Created with the fragment, so the constructor's subscriptions attach to the same instance
     * that onRegister later fills.
     */
    private RegisterViewModel vm = new RegisterViewModel();
    private ProgressDialog progressDialog;

    public RegisterFragment()
    {
        vm.cmd_register.errors.subscribe((e) -> {
            // A reply that comes after the screen is gone is dropped.
            if (getActivity() == null)
                return;
            // Exceptions get a fixed network-error toast; any other error shows its own message.
            if (e instanceof Exception)
            {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }
            else
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        });

        // True opens a new dialog and keeps it in progressDialog; false dismisses it and drops the
        // reference, so each false relies on an earlier true.
        vm.cmd_register.executing.subscribe((flag) -> {
            if (flag)
            {
                progressDialog = new ProgressDialog(getActivity(), "注册中...");
                progressDialog.show();
            }
            else
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });


        // Any assignment to success is treated as a completed registration and closes the hosting
        // activity.
        vm.success.whenAssigned.subscribe(x -> {
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.inject(this, view);


        return view;
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft()
    {
        getActivity().finish();
    }

    @OnClick(R.id.btn_register)
    public void onRegister()
    {
        String username = this.et_username.getText().toString().trim();
        String password = this.et_password.getText().toString().trim();
        String phone = this.et_phone.getText().toString().trim();

        // Checks run in order and only the first failure is reported. The trimmed phone must be
        // exactly eleven digits, so a number typed with inner spaces or a leading plus sign is
        // rejected.
        if (username.length() == 0)
            Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
        else if (password.length() == 0)
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
        else if (!phone.matches("\\d{11}"))
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        else
        {
            // All three values are set before execute, so the command sees the complete input.
            vm.password.set(password);
            vm.phone.set(phone);
            vm.username.set(username);

            vm.cmd_register.execute();


            // The password field's window token identifies the window whose soft keyboard is
            // hidden.
            InputMethodManager imm = (InputMethodManager)getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.et_password.getWindowToken(),0);

        }
    }
}
