/*
 * Shows and edits the user's account details. Field initializers create the view model and merge
 * its load and save error streams. The constructor subscribes once to errors, loaded info, both
 * executing flags and success messages. onCreateView then injects the views and starts the load,
 * so the info subscriber writes into bound EditTexts when the load replies. onBtnSubmit validates
 * the edited text, writes it into vm.userInfo and starts the save.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.UserInfo;
import clc.lovingcar.viewmodels.mine.PersonalAcountViewModel;
import clc.lovingcar.views.ProgressDialog;

import rx.Observable;

public class PersonalAcountFragment extends Fragment {

    @InjectView(R.id.et_account_username) EditText et_username;
    @InjectView(R.id.et_account_phone) EditText et_phone;
    @InjectView(R.id.et_account_region) EditText et_region;
    @InjectView(R.id.et_account_email) EditText et_email;
    private ProgressDialog progressDialog;
    private PersonalAcountViewModel vm =
            new PersonalAcountViewModel();
    /**
     * Declared after vm, because field initializers run in order and this one reads vm's commands.
     */
    private Observable<Throwable> errors =
            Observable.merge(vm.cmd_loadInfo.errors, vm.cmd_saveInfo.errors);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acount, container, false);
        ButterKnife.inject(this, view);

        vm.cmd_loadInfo.execute();

        return view;
    }

    /**
     * The subscriptions belong to the fragment instance rather than to its view, so they are made
     * once here and not on every onCreateView.
     */
    @SuppressWarnings("unchecked")
    public PersonalAcountFragment(){
        errors.subscribe(e -> {
            // A reply that comes after the screen is gone is dropped.
            if (getActivity() == null)
                return;
            if (e instanceof Exception)
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

            // Any load or save failure leaves the screen after the toast, through the same
            // back-or-finish logic as the left button.
            onBtnLeft();
        });

        vm.userInfo.whenAssigned.subscribe(userInfo -> {
            et_email.setText(userInfo.email);
            et_phone.setText(userInfo.phone);
            et_username.setText(userInfo.username);
            et_region.setText(userInfo.region);
        });

        // Both commands share one progressDialog field: each start creates a new dialog, and each
        // end dismisses it and clears the field.
        vm.cmd_loadInfo.executing.subscribe(flag -> {
            if(flag){
                progressDialog = new ProgressDialog(getActivity(), "加载中...");
                progressDialog.show();
            }else{
                progressDialog.dismiss();
                progressDialog = null;
            }
        });

        vm.cmd_saveInfo.executing.subscribe(flag -> {
            if(flag){
                progressDialog = new ProgressDialog(getActivity(), "修改中...");
                progressDialog.show();
            }else{
                progressDialog.dismiss();
                progressDialog = null;
            }
        });

        vm.successMsg.whenAssigned.subscribe(x -> {
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), x, Toast.LENGTH_SHORT).show();
        });
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        if (getFragmentManager().getBackStackEntryCount() == 0)
            getActivity().finish();
        else
            getFragmentManager().popBackStack();
    }

    @OnClick(R.id.btn_submit)
    public void onBtnSubmit() {
        String username = et_username.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String region = et_region.getText().toString().trim();

        // Blank input is stored as null rather than as an empty string; every field follows this
        // rule.
        if(username.length() == 0)
            vm.userInfo.get().username = null;
        else
            vm.userInfo.get().username = username;

        if (phone.length() == 0)
            vm.userInfo.get().phone = null;
        else {
            // Only exactly eleven digits pass. A ten-digit entry, or one with a leading '+' or
            // spaces inside, shows a toast and aborts the save.
            if (phone.matches("\\d{11}"))
                vm.userInfo.get().phone = phone;
            else {
                Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if(email.length() == 0)
            vm.userInfo.get().email = null;
        else {
            if (email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"))
                vm.userInfo.get().email = email;
            else {
                Toast.makeText(getActivity(), "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if(region.length() == 0)
            vm.userInfo.get().region = null;
        else
            vm.userInfo.get().region = region;

        // Reached only when both the phone and email checks passed.
        vm.cmd_saveInfo.execute();
    }
}
