/*
 * Lays out a horizontal row of small single-line text chips, one for each label. Labels can be
 * given as a list, an array or a single delimited string. The string and array forms convert their
 * input and pass it to the list form, which rebuilds every chip. Two fixed labels are shown after
 * construction.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import clc.lovingcar.R;

import java.util.ArrayList;
import java.util.List;

public class LabelView extends LinearLayout {
    public LabelView(Context context) {
        super(context);

        init(null, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    private void init(AttributeSet set, int defstyle) {
        setOrientation(LinearLayout.HORIZONTAL);
        List<String> list = new ArrayList<String>();
        list.add("骑车");
        list.add("美容");
        setLables(list);
    }

    /**
     * Uses the first separator that yields at least two parts: ASCII comma, then full-width comma,
     * then space. For example, "a b" gives one part for both commas and two parts for the space,
     * while a lone "a" ends up as a single label.
     */
    public void setLables(String labels) {
        String[] arrays = labels.split(",");
        if (arrays == null || arrays.length < 2) {
            arrays = labels.split("，");
            if (arrays == null || arrays.length < 2) {
                arrays = labels.split(" ");
            }
        }
        setLables(arrays);
    }

    public void setLables(String[] labels) {
        // A null array changes nothing, whereas a null or empty list clears the row.
        if (labels != null) {
            List<String> list = new ArrayList<String>();
            for (String str : labels) {
                list.add(str);
            }
            setLables(list);
        }
    }

    public void setLables(List<String> labels) {
        removeAllViews();
        if (labels == null || labels.size() == 0) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            TextView textView = new TextView(this.getContext());
            textView.setText(labels.get(i));
            textView.setSingleLine();
            // Long labels are cut at the end with an ellipsis instead of wrapping.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(getContext().getResources().getColor(R.color.c4_black));
            textView.setBackgroundResource(R.drawable.bg_rect_service);
            // A bare number is taken as sp, so this is 10 sp.
            textView.setTextSize(10);
            int pady = (int) getResources().getDimension(R.dimen.p1);
            int padx = (int) getResources().getDimension(R.dimen.p2);
            textView.setPadding(padx, pady, padx, pady);
            if (i != 0) {
                // The chips are separated by a gap of 6 raw pixels, which is not scaled by
                // density.
                lp.leftMargin = 6;
            }
            addView(textView, lp);
        }
    }
}
