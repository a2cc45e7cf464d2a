/*
 * A LinearLayout that inflates item_title, fills its title, background color and text color from
 * TitleLayout styled attributes at indices 0, 2 and 3, and attaches it as its own content;
 * setTitle later replaces the text.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import clc.lovingcar.R;

public class TitleLayout extends LinearLayout{
    private TextView tx;
    public TitleLayout(Context context) {
        super(context);
        initView(context,null,0);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs,0);
    }

    private void initView(Context context,AttributeSet set,int defAttr){

        final TypedArray a = getContext().obtainStyledAttributes(set, R.styleable.TitleLayout, defAttr, 0);
        String title = a.getString(0);
        int bgColor = a.getColor(2,0);
        int textColor= a.getColor(3,0);
        a.getDimension(1,0);
        a.recycle();
        // Inflated with a null root, so the layout parameters used are the ones passed to
        // attachViewToParent below.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_title,null);
        // A color of 0, the default when the attribute is missing, keeps the inflated layout's own
        // color, so fully transparent cannot be set this way.
        if(bgColor!=0)
        layout.setBackgroundColor(bgColor);
        tx = (TextView) layout.findViewById(R.id.title);
        tx.setText(title);
        if(textColor!=0)
        tx.setTextColor(textColor);

        // Attaches the inflated view directly at index 0 with match-parent size.
        attachViewToParent(layout,0,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    public void setTitle(String title){
        tx.setText(title);
    }
}
