/*
 * Shows a grid of captured photo thumbnails followed by a camera tile that acts as the capture
 * button, with at most five tiles in all. init and clear both build the starting state, which is a
 * single camera tile. onLayout flows the tiles into rows and records the last tile's bounds in
 * mCaptureBtnRect. onTouchEvent uses that rectangle to decide whether a short tap should notify
 * the OnCaptureClickListener. Each addCapture call turns the camera tile into a photo and appends
 * a new camera tile, until the fifth photo switches the view to a finished state that no longer
 * consumes touches.
 */
package clc.lovingcar.subviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import clc.lovingcar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片采集
 */

public class ImageCaptureView extends ViewGroup {

    private Drawable mCaptureDrawable;

    private int mCaptureWidth;
    private int mPadding;

    /**
     * Sizes are in dp and are scaled by screen density in init; at density 2.0 a tile is 80 px
     * wide with 8 px padding.
     */
    private static final int CAPTURE_WIDTH = 40;
    private static final int CAPTURE_PADDING = 4;
    /**
     * Cap on the number of tiles; once this many exist, addCapture fills the last one and does not
     * add another camera tile.
     */
    private static final int MAX_CAPTURE_NUM = 5;

    /**
     * REST is idle, CAPTURE means a press began inside the camera tile, and FINISH means the cap
     * was reached and touches are passed on.
     */
    private static final int STATE_REST = 0;
    private static final int STATE_CAPTURE = 1;
    private static final int STATE_FINISH = 2;

    /**
     * Bounds of the last tile in this view's coordinates; onLayout moves it onto the camera tile
     * as tiles are added.
     */
    private Rect mCaptureBtnRect;

    private List<ImageView> mCaptureViews;

    private OnCaptureClickListener mClickListener;

    private long mStartTime;

    private int mState;

    public ImageCaptureView(Context context) {
        super(context);
        init(context);
    }

    public ImageCaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float mScaleDensity = getResources().getDisplayMetrics().density;

        mCaptureDrawable = getResources().getDrawable(R.mipmap.btn_camera);

        mCaptureWidth = (int) (CAPTURE_WIDTH * mScaleDensity);
        mPadding = (int) (CAPTURE_PADDING * mScaleDensity);

        mCaptureViews = new ArrayList<>();
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(mCaptureDrawable);
        LayoutParams params = new LayoutParams(mCaptureWidth, mCaptureWidth);
        mCaptureViews.add(imageView);
        // addViewInLayout adds the child without requesting a new layout.
        addViewInLayout(imageView, 0, params);

        mCaptureBtnRect = new Rect();
        mCaptureBtnRect.set(0, 0, mCaptureWidth, mCaptureWidth);

        switchState(STATE_REST);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes this view from the specs alone, not from the children; onLayout
        // then places each child at mCaptureWidth regardless of its measured size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int measureWidth = right - left;
        int measureHeight = bottom - top;

        int startLeft = 0;
        int startTop = 0;

        for (int i = 0; i < mCaptureViews.size(); i++) {

            ImageView imageView = mCaptureViews.get(i);
            // 子 View 坐标相对于本 View
            imageView.layout(startLeft, startTop, startLeft + mCaptureWidth, startTop + mCaptureWidth);

            if (i == mCaptureViews.size() - 1) {
                mCaptureBtnRect.set(startLeft, startTop, startLeft + mCaptureWidth, startTop + mCaptureWidth);
            }

            // Each step is one tile plus padding on both sides, and the wrap check asks whether
            // one more whole step still fits. With 80 px tiles, 8 px padding and a 300 px wide
            // view, tiles start at 0, 96 and 192, and the next one starts a new row 96 px lower.
            startLeft += mCaptureWidth + mPadding * 2;

            if (startLeft + mCaptureWidth + mPadding * 2 > measureWidth) {
                startLeft = 0;
                startTop += mCaptureWidth + mPadding * 2;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false once finished lets the events go to the parent.
        if (mState == STATE_FINISH) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mStartTime = System.currentTimeMillis();

                if (mCaptureBtnRect.contains((int) event.getX(), (int) event.getY())) {
                    // A down outside the camera tile leaves the state at REST, so the matching up
                    // cannot fire a click.
                    switchState(STATE_CAPTURE);
                }

                break;

            case MotionEvent.ACTION_UP:

                long keepDownTime = System.currentTimeMillis() - mStartTime;
                // Only presses shorter than the system long-press timeout count as clicks. The
                // click also needs the down to have hit the button.
                if (keepDownTime < ViewConfiguration.getLongPressTimeout()) {
                    if (mState == STATE_CAPTURE && mClickListener != null) {
                        mClickListener.onClick();
                    }
                }

                // Every up resets to REST, whether or not a click fired.
                switchState(STATE_REST);

                break;

            case MotionEvent.ACTION_CANCEL:

                switchState(STATE_REST);

                break;

            default:

                break;
        }

        // Consuming the down keeps the later move and up events coming to this view.
        return true;
    }

    private void switchState(int state) {
        mState = state;
    }

    public void addCapture(Bitmap bitmap) {

        // The last tile is always the camera tile; it takes the bitmap and becomes a photo.
        ImageView imageView = mCaptureViews.get(mCaptureViews.size() - 1);
        imageView.setImageBitmap(bitmap);

        // The check comes after the bitmap is placed, so the fifth photo fills the final tile and
        // no new camera tile is appended.
        if (mCaptureViews.size() >= MAX_CAPTURE_NUM) {
            switchState(STATE_FINISH);
            return;
        }

        ImageView newImageView = new ImageView(getContext());
        newImageView.setImageDrawable(mCaptureDrawable);
        LayoutParams params = new LayoutParams(mCaptureWidth, mCaptureWidth);
        mCaptureViews.add(newImageView);
        // Unlike addViewInLayout, addView requests a layout, so onLayout places the new tile and
        // moves mCaptureBtnRect onto it.
        addView(newImageView, getChildCount(), params);
    }

    public void clear() {
        // Rebuilds the same single-tile state as init. The InLayout calls do not request a layout,
        // which is why requestLayout is called explicitly at the end.
        removeAllViewsInLayout();

        mCaptureViews = new ArrayList<>();
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(mCaptureDrawable);
        LayoutParams params = new LayoutParams(mCaptureWidth, mCaptureWidth);
        mCaptureViews.add(imageView);
        addViewInLayout(imageView, 0, params);

        mCaptureBtnRect = new Rect();
        mCaptureBtnRect.set(0, 0, mCaptureWidth, mCaptureWidth);

        switchState(STATE_REST);
        requestLayout();
    }

    public void setOnCaptureListener(OnCaptureClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnCaptureClickListener {
        public abstract void onClick();
    }
}
