/*
 * Platform date picker with its own theme that also tells an OnPickerListener whenever one of its
 * buttons is pressed.
 */
package clc.lovingcar.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import clc.lovingcar.R;

public class DatePickerDialog extends android.app.DatePickerDialog {
    /**
     * Public, so it can be set directly as well as through setOnPickerListener.
     */
    public OnPickerListener listener;

    public interface OnPickerListener {
        void onPick();
    }

    public DatePickerDialog(Context context, android.app.DatePickerDialog.OnDateSetListener onDateSetListener, int year, int month, int dayOfMonth) {
        super(context, R.style.DatePickerDialogTheme, onDateSetListener, year, month, dayOfMonth);
    }

    /**
     * Runs for every dialog button, whatever which is; super handles the button first (on the
     * positive button it reports the date to the OnDateSetListener), then the listener is told, if
     * set.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        super.onClick(dialogInterface, which);
        if (this.listener != null) {
            this.listener.onPick();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard from opening with the picker.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        this.listener = listener;
    }
}
