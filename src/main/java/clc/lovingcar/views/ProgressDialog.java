/*
 * A dialog in the CarDialogTheme style that shows the given text in R.layout.dialog_progress and
 * can't be dismissed with back or an outside touch.
 */
package clc.lovingcar.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import clc.lovingcar.R;

public class ProgressDialog extends Dialog {

    /**
     * Held until onCreate, because the text view exists only once the layout has been set.
     */
    private String content;

    public ProgressDialog(Context context, String content) {
        super(context, R.style.CarDialogTheme);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects a window feature request once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        TextView textView = (TextView) findViewById(R.id.text);
        textView.setText(content);
        setCancelable(false);
    }
}
