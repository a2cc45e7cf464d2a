/*
 * An ImageView that derives one side from the other at a fixed ratio. By default the height
 * follows the width; with a non-zero type, the width follows the height.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import clc.lovingcar.R;

public class ScaleView extends ImageView {

    private int mRatioWidth;
    private int mRatioHeight;
    /**
     * 0 derives the height from the width; this is the XML default and the value the ratio
     * constructor leaves. Any other value derives the width from the height.
     */
    private int type;

    public ScaleView(Context context, int ratioWidth, int ratioHeight) {
        super(context);
        this.mRatioHeight = ratioHeight;
        this.mRatioWidth = ratioWidth;
    }

    public ScaleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ScaleView);
        // The attribute defaults of 1:1 give a square.
        mRatioWidth = typedArray.getInteger(0, 1);
        mRatioHeight = typedArray.getInteger(1, 1);
        type = typedArray.getInt(2, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (type == 0) {
            float mRatio = (float) mRatioHeight / (float) mRatioWidth;
            // 按宽度和比例计算高度
            int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // The result is rounded up: at 16:9 and 320 px wide the height is 180, and at 100 px
            // wide 56.25 becomes 57.
            int mHeight = (int) Math.ceil((float) mWidth * mRatio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            float mRatio = (float) mRatioWidth / (float) mRatioHeight;
            // 按高度和比例计算宽度
            int mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // The mirror case: at 16:9 and 100 px tall, 177.8 rounds up to a width of 178.
            int mWidth = (int) Math.ceil((float) mHeight * mRatio);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
