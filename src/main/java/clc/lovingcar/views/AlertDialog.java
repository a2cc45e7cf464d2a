/*
 * Two-button message dialog without a title: the constructors keep the message and the button
 * labels, and onCreate shows them and routes each button click to the registered listener. Neither
 * button closes the dialog itself, so the listener decides whether to dismiss it.
 */
package clc.lovingcar.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import clc.lovingcar.R;

public class AlertDialog extends Dialog {
    private String cancel;
    private String confirm;
    private String content;
    private OnAlertDialogListener listener;

    public interface OnAlertDialogListener {
        void onCancel();

        void onConfirm();
    }

    public AlertDialog(Context context, String content) {
        // Uses the default cancel and confirm labels.
        this(context, content, "取消", "确定");
    }

    public AlertDialog(Context context, String content, String btnCancel, String btnConfirm) {
        super(context, R.style.CarDialogTheme);
        this.content = content;
        this.cancel = btnCancel;
        this.confirm = btnConfirm;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        ((TextView) findViewById(R.id.text)).setText(this.content);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_cancel.setText(this.cancel);
        btn_confirm.setText(this.confirm);
        // The listener is called directly, so setOnAlertDialogListener must run before either
        // button can be clicked.
        btn_cancel.setOnClickListener((view)->{
                this.listener.onCancel();
        });
        btn_confirm.setOnClickListener((view)->{
                this.listener.onConfirm();
        });
    }

    /**
     * Can be set before or after the dialog is shown, as long as it is in place before the first
     * click.
     */
    public void setOnAlertDialogListener(OnAlertDialogListener listener) {
        this.listener = listener;
    }
}
