/*
 * Full-screen dialog showing a message and one button, both with text given to the constructor.
 * onCreate fills in both texts, calls the listener on a button click only when one has been set,
 * and sizes the window to the display's full pixel width and height. The click does not close the
 * dialog; the listener must do that if wanted.
 */
package clc.lovingcar.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import clc.lovingcar.R;

public class ConfirmDialog extends Dialog {
    private String btnText;
    private String content;
    private OnConfirmListner listner;

    public interface OnConfirmListner {
        void onConfirm();
    }

    public ConfirmDialog(Context context, String content, String btnText) {
        super(context, R.style.CarDialogTheme);
        this.content = content;
        this.btnText = btnText;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.text_content)).setText(this.content);
        ((TextView) findViewById(R.id.text_btn)).setText(this.btnText);
        findViewById(R.id.btn_confirm).setOnClickListener((view)->{
                if (this.listner != null) {
                    this.listner.onConfirm();
                }
        });
        // The size is set after setContentView from the display metrics, for example 1080 by 1920
        // on a screen of that many pixels.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = getContext().getResources().getDisplayMetrics().widthPixels;
        p.height = getContext().getResources().getDisplayMetrics().heightPixels;
        dialogWindow.setAttributes(p);
    }

    public void setOnConfirmListener(OnConfirmListner listener) {
        this.listner = listener;
    }
}
