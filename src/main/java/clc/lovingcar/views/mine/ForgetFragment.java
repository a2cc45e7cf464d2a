/*
 * Password-reset screen: it checks the phone, code and new password typed into three fields,
 * copies them into a ForgetViewModel, and runs its send-code or reset command. The constructor
 * subscribes to the model's streams once, before any view exists. Errors from both commands become
 * toasts, and a success message opens a confirm dialog that closes the activity. Each command's
 * executing flag shows or hides its own progress dialog. Field initializers run in textual order,
 * so vm is built before errors merges its commands' streams.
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
import clc.lovingcar.viewmodels.mine.ForgetViewModel;
import clc.lovingcar.views.ConfirmDialog;
import clc.lovingcar.views.ProgressDialog;

import rx.Observable;

public class ForgetFragment extends Fragment{

    @InjectView(R.id.et_forget_phone)    EditText et_phone;
    @InjectView(R.id.et_forget_identify) EditText et_identify;
    @InjectView(R.id.et_forget_password) EditText et_password;
    @OnClick(R.id.btn_left) public void onBtnLeft(){
        getActivity().finish();
    }

    @OnClick(R.id.btn_forget_sendcode) public void onSendcode(){
        String phone=et_phone.getText().toString().trim();
        // The trimmed text must be exactly 11 ASCII digits as a whole string; ten digits or a
        // leading "+" fails, shows a toast, and sends nothing.
        if(!phone.matches("\\d{11}")){
            Toast.makeText(getActivity(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
        }else{
            vm.phone=phone;
            vm.cmd_sendCode.execute();
        }
    }

    @OnClick(R.id.btn_forget_reset) public void onReset(){
        String phone=et_phone.getText().toString().trim();
        String identify=et_identify.getText().toString().trim();
        String password=et_password.getText().toString().trim();
        // Checks run in the order phone, code, password; the first that fails shows its toast and
        // the later ones are skipped.
        if(!phone.matches("\\d{11}")){
            Toast.makeText(getActivity(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
        }else if(identify.length()==0){
            Toast.makeText(getActivity(),"请输入验证码",Toast.LENGTH_SHORT).show();
        }else if(password.length()==0){
            Toast.makeText(getActivity(),"请输入新密码",Toast.LENGTH_SHORT).show();
        }else{
            // Only trimmed values reach the model, and all three are set before cmd_reset runs.
            vm.phone=phone;
            vm.password=password;
            vm.identify=identify;
            vm.cmd_reset.execute();
        }
    }

    private ForgetViewModel vm = new ForgetViewModel();

    /**
     * Both commands' failures feed one stream, so one subscriber handles the toasts for both.
     */
    private Observable<Throwable> errors=Observable.merge(
            vm.cmd_reset.errors,
            vm.cmd_sendCode.errors);

    private ProgressDialog progressDialog;
    private ProgressDialog resetDialog;

    public ForgetFragment(){
        errors.subscribe(e->{
            // A reply that comes after the screen is gone is dropped.
            if(getActivity()==null) return;
            // Throwables that are Exceptions show a fixed network-error text; any other throwable
            // shows its own message.
            if(e instanceof Exception){
                Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
        vm.successMsg.whenAssigned.subscribe(x->{
            if(getActivity()==null) return;
            ConfirmDialog dialog=new ConfirmDialog(getActivity(),x,"确定");
            // Confirming dismisses the dialog, then finishes the host activity, leaving the screen
            // after a successful reset or code send.
            dialog.setOnConfirmListener(()->{
                dialog.dismiss();
                getActivity().finish();
            });
            dialog.show();
        });
        // Each command has its own dialog field, as both may run at once. A true event creates and
        // shows a dialog; the next false dismisses it and clears the field.
        vm.cmd_sendCode.executing.subscribe(flag->{
            if(flag){
                progressDialog=new ProgressDialog(getActivity(),"发送中...");
                progressDialog.show();
            }else{
                progressDialog.dismiss();
                progressDialog=null;
            }
        });
        vm.cmd_reset.executing.subscribe(flag->{
            if(flag){
                resetDialog=new ProgressDialog(getActivity(),"重置中...");
                resetDialog.show();
            }else{
                resetDialog.dismiss();
                resetDialog=null;
            }
        });
    }

    /**
     * The fields and click bindings exist only after inject here, and both handlers read the
     * fields.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_forget,container,false);
        ButterKnife.inject(this,view);
        return view;
    }
}
