/*
 * Turns the SortButton children of a LinearLayout into a single-choice group of sort toggles. Once
 * inflated, every SortButton gets the same colors and triangle drawables and one shared click
 * listener, and the first one is checked. A click checks the clicked button, which advances its
 * direction, unchecks all the others, and reports the button's position and new state to the
 * listener registered through setOnItemClickListener.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import clc.lovingcar.R;

import java.util.ArrayList;
import java.util.List;

public class SortGroup extends LinearLayout {

    private List<SortButton> mSortButtons;
    private OnSortButtonClickListener mButtonClickListener;
    private OnSortGroupItemClickListener mOnItemClickListener;

    public SortGroup(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public SortGroup(Context context){
        super(context);
    }

    public SortGroup(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        mSortButtons = new ArrayList<>();
        mButtonClickListener = new OnSortButtonClickListener();
        int normalColor = getResources().getColor(R.color.text_list_sort);
        int checkedColor = getResources().getColor(R.color.orange);
        Drawable normalDrawable = getResources().getDrawable(R.mipmap.ic_triangle);
        Drawable checkUpDrawable = getResources().getDrawable(R.mipmap.ic_triangle_pressed_up);
        Drawable checkDownDrawable = getResources().getDrawable(R.mipmap.ic_triangle_pressed_down);
        // Only SortButton children are collected, so the reported index counts SortButtons alone;
        // if child 0 were a divider and child 1 a SortButton, that button would report index 0.
        for(int i=0; i<getChildCount(); i++){
            if(getChildAt(i) instanceof SortButton) {
                SortButton button = (SortButton) getChildAt(i);
                button.initStatus(normalColor, checkedColor, normalDrawable, checkUpDrawable, checkDownDrawable);
                button.setOnClickListener(mButtonClickListener);
                mSortButtons.add(button);
            }
        }
        // Needs at least one SortButton child, otherwise get(0) throws IndexOutOfBoundsException;
        // this initial check does not notify the item listener.
        mSortButtons.get(0).setChecked(true);
    }
    public void setOnItemClickListener(OnSortGroupItemClickListener listener){
        mOnItemClickListener = listener;
    }

    /**
     * Shared by every button; it walks the whole list so exactly one button ends up checked.
     */
    public class OnSortButtonClickListener implements OnClickListener{
        @Override
        public void onClick(View view) {
            for(int i=0; i<mSortButtons.size(); i++){
                SortButton sortButton = mSortButtons.get(i);
                // Buttons are matched by identity with the clicked view.
                if(sortButton == view){
                    sortButton.setChecked(true);
                    // The state is read after setChecked, so it is the new one: clicking a button
                    // already in STATE_UP reports STATE_DOWN (2). The listener is called without a
                    // null check, so it must be set before the first click.
                    mOnItemClickListener.onChecked(view, i, ((SortButton) view).getState());
                } else{
                    sortButton.setChecked(false);
                }
            }
        }
    }


    public interface OnSortGroupItemClickListener{
         void onChecked(View view, int index, int state);
    }
}
