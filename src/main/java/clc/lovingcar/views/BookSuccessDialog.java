/*
 * Full-screen confirmation dialog with one button whose label comes from the constructor. onCreate
 * shows the layout without a title, calls the listener, if one is set, when the button is clicked,
 * and stretches the window to the display. Clicking does not dismiss the dialog.
 */
package clc.lovingcar.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import clc.lovingcar.R;

public class BookSuccessDialog extends Dialog {
    private String btnText;
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public BookSuccessDialog(Context context, String btnText) {
        super(context, R.style.CarDialogTheme);
        this.btnText = btnText;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_book_success);
        ((TextView) findViewById(R.id.text_confirm)).setText(this.btnText);
        findViewById(R.id.btn_confirm).setOnClickListener((view)->{
                if (this.listener != null) {
                    this.listener.onConfirm();
                }
        });
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width and height come from the display metrics in pixels, so the window covers the whole
        // screen; they are applied after setContentView.
        p.width = getContext().getResources().getDisplayMetrics().widthPixels;
        p.height = getContext().getResources().getDisplayMetrics().heightPixels;
        dialogWindow.setAttributes(p);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
