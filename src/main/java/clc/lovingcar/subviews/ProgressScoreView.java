/*
 * Shows a labeled horizontal bar whose filled width and percent text follow a value out of 100.
 * init inflates the content and reads the color, the label and the starting value. Each onMeasure
 * reads the track width and reapplies the value, because the bar's width in pixels depends on that
 * track width.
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

public class ProgressScoreView extends LinearLayout {

    private int progressColor;
    private int progressNum;

    /**
     * Measured width of progress_layout. It is 0 until the first measure pass, so calling
     * setProgress before then gives a zero-width bar.
     */
    private int parentWidth;

    private View progressParent;
    private View view;
    private TextView txNum;

    public ProgressScoreView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(attributeSet, defStyleAttr);
    }

    public ProgressScoreView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet, 0);
    }

    public ProgressScoreView(Context context) {
        super(context);
        init(null, 0);
    }

    public void init(AttributeSet attrs, int defaultStyle) {
        int defaultProgressColor = getContext().getResources().getColor(R.color.c3_red);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressScoreView,
                defaultStyle, 0);
        progressColor = typedArray.getColor(0,
                defaultProgressColor);
        // The starting value defaults to 80.
        progressNum = typedArray.getInt(2, 80);
        String text = typedArray.getString(1);
        typedArray.recycle();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_progress_score_content, null);
        progressParent = contentView.findViewById(R.id.progress_layout);
        view = contentView.findViewById(R.id.progress);
        view.setBackgroundColor(progressColor);
        TextView name = (TextView) contentView.findViewById(R.id.progress_name);
        txNum = (TextView) contentView.findViewById(R.id.progress_score);
        name.setText(text);
        // MATCH_PARENT makes the content, and with it the track, span this view's width.
        attachViewToParent(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is read after super.onMeasure has measured the inflated content, so the track width
        // is current.
        parentWidth = progressParent.getMeasuredWidth();
        setProgress(progressNum);
    }

    public void setProgress(int num) {
        progressNum = num;
        double j = num / 100.0;
        // The width scales linearly: a 400 px track at 80 gives a 320 px bar, and the text shows
        // "80%".
        int progress = (int) (parentWidth * j);
        txNum.setText((int)(j * 100) + "%");
        // The cast requires the bar's parent in the inflated layout to be a LinearLayout.
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.width = progress;
        view.setLayoutParams(lp);
    }
}
