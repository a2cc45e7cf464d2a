/*
 * A sort toggle built from a LinearLayout whose first child is a TextView and second an ImageView,
 * cycling through three states: normal, up and down. SortGroup (or another caller) first supplies
 * colors and drawables through initStatus, and setChecked then repaints the text and arrow and
 * records the new state. Checking moves normal to up and then alternates up and down on each
 * further check; unchecking always returns to normal. Children are captured only in
 * onFinishInflate, so setChecked needs both inflation and initStatus to have happened.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SortButton extends LinearLayout {
 
    /**
     * State codes returned by getState; SortGroup passes them on to its item listener.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_UP = 1;
    public static final int STATE_DOWN = 2;
    private int  mCheckColor, mNormalColor;
    private Drawable mNormalDrawable, mCheckUpDrawable, mCheckDownDrawable;
    private TextView mTextView;
    private ImageView mImageView;
    /**
     * Set to STATE_NORMAL at construction, but no color or drawable is applied until setChecked is
     * first called.
     */
    private int state;
 
    public SortButton(Context context) {
        super(context);
        init(context);
    }
 
    public SortButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
 
    public SortButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
 
    private void init(Context context) {
        switchState(STATE_NORMAL);
    }
 
    @Override
    protected void onFinishInflate() {
        // Children are found by position, so the layout must put the TextView at index 0 and the
        // ImageView at index 1, or these casts throw ClassCastException.
        mTextView = (TextView) getChildAt(0);
        mImageView = (ImageView) getChildAt(1);
    }
 
    private void switchState(int state) {
        this.state = state;
    }
 
    public void initStatus(int normalColor, int checkedColor, Drawable normalDrawbale, Drawable checkUpDrawable,
                           Drawable checkDownDrawable) {
        this.mNormalColor = normalColor;
        this.mCheckColor = checkedColor;
        this.mNormalDrawable = normalDrawbale;
        this.mCheckDownDrawable = checkDownDrawable;
        this.mCheckUpDrawable = checkUpDrawable;
    }
 
    /**
     * Repeated checks of the same button flip direction, e.g. normal → up (1), then up → down (2),
     * then down → up (1); all three branches use the same checked color.
     */
    public void setChecked(boolean checked) {
        if(checked){
            switch (state){
                case STATE_NORMAL:
                    mTextView.setTextColor(mCheckColor);
                    mImageView.setImageDrawable(mCheckUpDrawable);
                    switchState(STATE_UP);
                    break;
                case STATE_UP:
                    mTextView.setTextColor(mCheckColor);
                    mImageView.setImageDrawable(mCheckDownDrawable);
                    switchState(STATE_DOWN);
                    break;
                case STATE_DOWN:
                    mTextView.setTextColor(mCheckColor);
                    mImageView.setImageDrawable(mCheckUpDrawable);
                    switchState(STATE_UP);
                    break;
            }
        } else{
            // Unchecking ignores the current state and always restores the normal color, normal
            // drawable and STATE_NORMAL.
            mTextView.setTextColor(mNormalColor);
            mImageView.setImageDrawable(mNormalDrawable);
            switchState(STATE_NORMAL);
        }
    }

    public int getState() {
        return state;
    }
}
