/*
 * Password-change screen: the constructor subscribes to the view model's command errors, executing
 * flag and success message, and the injected buttons drive it. Submit validates the three inputs
 * locally, then hands the new password to the view model and starts the reset command. While the
 * command runs a progress dialog is shown, and its outcome appears as a toast or as a confirmation
 * dialog that closes the activity. Each handler calls getActivity() when its event arrives, so
 * events are expected while the fragment is attached.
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
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.viewmodels.mine.PersonalPasswordViewModel;
import clc.lovingcar.views.ConfirmDialog;
import clc.lovingcar.views.ProgressDialog;

public class PersonalPasswordFragment extends Fragment
{
    /**
     * Created with the fragment so the constructor can subscribe before any view exists.
     */
    private PersonalPasswordViewModel vm = new PersonalPasswordViewModel();
    /**
     * Non-null only between an executing true and the following false.
     */
    private ProgressDialog progressDialog;

    public PersonalPasswordFragment() {
        vm.cmd_reset.errors.subscribe( t ->
        {
            // Exception subclasses get a fixed network-error toast, and other throwables show
            // their own message.
            if( t instanceof Exception ) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        vm.successMsg.whenAssigned.subscribe( string -> {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity(), string, "确定");
            // Confirming closes the whole host activity, not just this fragment.
            dialog.setOnConfirmListener(() -> {
                dialog.dismiss();
                getActivity().finish();
            });
            dialog.show();
        });
        vm.cmd_reset.executing.subscribe( flag -> {
            if( flag ) {
                progressDialog = new ProgressDialog(getActivity(), "修改中...");
                progressDialog.show();
            }
            else {
                // Dismisses the dialog created by the preceding true signal.
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @InjectView(R.id.old_password) EditText et_oldPassword;
    @InjectView(R.id.new_password) EditText et_newPassword;
    @InjectView(R.id.new_password2) EditText et_newPassword2;

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // With nothing on the back stack, back closes the activity; otherwise it returns to the
        // previous fragment.
        if( getFragmentManager().getBackStackEntryCount() == 0 ) {
            getActivity().finish();
        }
        else {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btn_submit)
    public void onBtnSubmit() {
        // Inputs are trimmed, so entries of only whitespace count as empty.
        String oldPassword = et_oldPassword.getText().toString().trim();
        String newPassword = et_newPassword.getText().toString().trim();
        String newPassword2 = et_newPassword2.getText().toString().trim();

        // Checks run in order and stop at the first failure with one toast. For example, old 'abc'
        // matching the stored password, new 'x' and confirm 'y' pass the first four checks and
        // fail the match check.
        if( oldPassword.length() == 0 ) {
            Toast.makeText(getActivity(), "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if( newPassword.length() == 0 ) {
            Toast.makeText(getActivity(), "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if( newPassword2.length() == 0 ) {
            Toast.makeText(getActivity(), "请确认密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The old password is checked against the locally stored account, before any command runs.
        if( !oldPassword.equals(Account.sharedAccount().password) ) {
            Toast.makeText(getActivity(), "旧密码输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if( !newPassword.equals(newPassword2) ) {
            Toast.makeText(getActivity(), "确认密码与新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the new password goes to the view model; the old one was used solely for the local
        // check.
        vm.newPassword = newPassword;
        vm.cmd_reset.execute();
    }

}
