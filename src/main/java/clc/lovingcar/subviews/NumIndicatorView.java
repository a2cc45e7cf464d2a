/*
 * Shows a current number and a total, using one of two inflated layouts chosen by a style
 * attribute. Callers update each number separately through setCurrentPosition and setCount.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clc.lovingcar.R;

public class NumIndicatorView extends LinearLayout {

    TextView currentTx;
    TextView totalTx;

    public NumIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public NumIndicatorView(Context context, AttributeSet attr) {
        super(context, attr);
        init(attr, 0);
    }

    public NumIndicatorView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        init(attr, defaultStyle);

    }

    public void init(AttributeSet attrs, int defaultStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumIndicatorView, defaultStyle, 0);
        // Attribute 0 selects the layout: 0, which is also the default, gives view_num_indicator,
        // and any other value gives the rectangle variant.
        int type = typedArray.getInt(0, 0);
        typedArray.recycle();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        if (type == 0) {
            view = inflater.inflate(R.layout.view_num_indicator, null);
        } else {
            view = inflater.inflate(R.layout.view_num_indicator_rectangle, null);
        }
        // Both layouts must contain tx_current and tx_total, or these fields stay null and the
        // setters below fail.
        currentTx = (TextView) view.findViewById(R.id.tx_current);
        totalTx = (TextView) view.findViewById(R.id.tx_total);
        // The layout is inflated with no root, so its own root params are dropped and replaced by
        // WRAP_CONTENT here. attachViewToParent makes it child 0 without requesting a layout.
        attachViewToParent(view, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCount(int total) {
        // Concatenating with "" turns the int into its decimal text, so 12 becomes "12".
        totalTx.setText("" + total);
    }

    public void setCurrentPosition(int currentPos) {
        currentTx.setText("" + currentPos);
    }

}
