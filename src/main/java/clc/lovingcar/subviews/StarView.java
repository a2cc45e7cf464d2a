/*
 * Draws a row of five star drawables, the first selectedNum in the selected image and the rest in
 * the normal image, and lets the user choose the count by tapping. onMeasure sizes the stars so
 * five stars and six gaps fill the width, capped at the height; onDraw places them left to right
 * starting one gap in. When the finger lifts, countStarNum turns the x coordinate into a count,
 * notifies the listener and requests a redraw. Three stars are selected at first.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import clc.lovingcar.R;

public class StarView extends View {
    /**
     * Fixes the total star count; onMeasure writes the same 5 stars and 6 gaps directly into its
     * formula.
     */
    private static final int START_NUM = 5;

    private Drawable selectDrawable, normalDrawable;
    private int starNum;            // 星星总数
    private int selectedNum;       //已点击的星星数

    private float starSpacingRatio;       //星星的间距占星星尺寸的比例
    private float starSize;               //星星的尺寸
    private float starSpacing;            //星星的间距

    private OnStarSelectedListener listener;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray t = getContext()
                .obtainStyledAttributes(attrs, R.styleable.RatioLayout);

        // The gap-to-star ratio comes from index 0 of the styled attribute set, defaulting to 0.3.
        starSpacingRatio = t.getFloat(
                0,
                0.3f);
        t.recycle();

        normalDrawable = getResources().getDrawable(R.mipmap.ic_score_normal);
        selectDrawable = getResources().getDrawable(R.mipmap.ic_score_press);
        starNum = START_NUM;
        selectedNum = 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Five stars plus six gaps span the width: width 530 with ratio 0.3 gives 530 / 6.8 ≈ 77.9
        // per star and ≈ 23.4 per gap.
        starSize = width / (5 + 6 * starSpacingRatio);
        starSpacing = starSize * starSpacingRatio;

        // If a star would be taller than the view, the star is set to the height and the gap
        // rescaled; with height 60 the star is 60 and the gap 18, and the row no longer fills the
        // width.
        if (starSize > height) {
            starSize = height;
            starSpacing = starSize * starSpacingRatio;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = starSpacing;
        // Centers the stars vertically in the measured height.
        float y = (getMeasuredHeight() - starSize) / 2;
        // Selected stars are drawn first and x carries on into the second loop, so exactly starNum
        // stars appear.
        for (int i = 0; i < selectedNum; i++) {
            selectDrawable.setBounds((int) (x), (int) (y), (int) (x + starSize), (int) (y + starSize));
            selectDrawable.draw(canvas);
            x += starSize + starSpacing;
        }
        for (int i = 0; i < starNum - selectedNum; i++) {
            normalDrawable.setBounds((int) (x), (int) (y), (int) (x + starSize), (int) (y + starSize));
            normalDrawable.draw(canvas);
            x += starSize + starSpacing;
        }
    }

    /**
     * Returns true for every action so the view keeps the whole gesture, but only ACTION_UP
     * changes the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                countStarNum(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The count is the number of star left edges at or left of ex: with gap 23.4 and star 77.9 the
     * edges are 23.4, 124.7, 226.0…, so a tap at 100 stops at i = 1 and selects one star, a tap
     * left of 23.4 selects none, and a tap past the last edge selects all five.
     */
    private void countStarNum(float ex) {
        float x = starSpacing;
        for (int i = 0; i < starNum; i++) {
            if (x > ex) {
                selectedNum = i;
                if (listener != null) {
                    listener.onSelected(selectedNum);
                }
                postInvalidate();
                return;
            } else {
                x += starSize + starSpacing;
            }
        }
        selectedNum = starNum;
        if (listener != null) {
            listener.onSelected(selectedNum);
        }
        postInvalidate();
    }

    /**
     * Only stores the count; no redraw is requested, so the change shows at the next draw.
     */
    public void setStarSelectedNum(int starNum) {
        this.selectedNum = starNum;
    }

    public int getStarSelectdNum() {
        return selectedNum;
    }

    public void setStarSelectedListener(OnStarSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnStarSelectedListener {
        /**
         * 测评的分数
         * @param num 分数
         */
        void onSelected(int num);
    }
}
