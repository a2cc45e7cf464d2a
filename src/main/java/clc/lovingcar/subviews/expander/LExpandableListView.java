/*
 * A view group that shows adapter items in an inner layout stacked above an expand button supplied
 * by the adapter. Items are shown in batches of getRaiseItem: one batch at first, and each button
 * click while idle either adds the next batch with an animated height increase or, once all items
 * are visible, animates down to the first batch and removes the rest. After every change the
 * adapter's onItemLeft gets the number of items not yet shown. Touches are dropped while
 * animating, and detaching stops any running animation.
 */
package clc.lovingcar.subviews.expander;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class LExpandableListView extends ViewGroup {
    private InnerLayout mInnerLayout;
    private ExpandButton mExpandBtn;
    private LExpandableListViewAdapter mViewAdapter;

    public LExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public LExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LExpandableListView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Both children are added through addViewInLayout; their content arrives only with setAdapter,
     * which must happen before the button is clicked because the click handler reads mViewAdapter.
     */
    private void init(Context context, AttributeSet attrSet) {
        mInnerLayout = new InnerLayout(context);
        mExpandBtn = new ExpandButton(context);
        addViewInLayout(mInnerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addViewInLayout(mExpandBtn, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mExpandBtn.setClickable(true);

        mExpandBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mInnerLayout.isAnimating()) {
                    // With 7 items and a batch of 3, clicks show 3 → 6 → 7 items, and the next
                    // click collapses back to 3.
                    if (mInnerLayout.getVisibleItem() < mViewAdapter.getTotalItem()) {
                        mInnerLayout.addSubView(true);
                    } else {
                        mInnerLayout.removeSubView(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getSize(heightMeasureSpec);
        measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
        measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);

        // The height is forced to exactly the sum of the two children's measured heights, whatever
        // the parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() + getChildAt(1).getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The inner layout sits at the top and the button directly under it, both from the left
        // edge.
        mInnerLayout.layout(0, 0, mInnerLayout.getMeasuredWidth(), mInnerLayout.getMeasuredHeight());
        mExpandBtn.layout(0, mInnerLayout.getMeasuredHeight(), mExpandBtn.getMeasuredWidth(), mInnerLayout.getMeasuredHeight() + mExpandBtn.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch, including clicks on the button, until the animation
        // ends, so a second expand or collapse cannot start mid-animation.
        if(mInnerLayout.isAnimating()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Jumps any running animation to its end so the completion callback runs.
        mInnerLayout.stopAnim();
    }

    public void setAdapter(LExpandableListViewAdapter adapter) {
        mViewAdapter = adapter;
        mInnerLayout.setAdapter(adapter);
        mExpandBtn.setAdapter(adapter);
    }

    /**
     * Hosts the adapter's button view; each setAdapter replaces any previous one.
     */
    private static class ExpandButton extends FrameLayout {

        private LExpandableListViewAdapter mButtonAdapter;

        public ExpandButton(Context context) {
            super(context);
        }

        public void setAdapter(LExpandableListViewAdapter adapter) {
            mButtonAdapter = adapter;
            removeAllViewsInLayout();
            addViewInLayout(mButtonAdapter.getExpandButton(), 0,
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            requestLayout();
        }
    }

    /**
     * Stacks item views vertically; mLastSubIndex counts the items added so far and is the visible
     * count reported by getVisibleItem.
     */
    private static class InnerLayout extends ViewGroup {
        private static final long ANIM_DURATION = 250;
        private LExpandableListViewAdapter mAdapter;
        private int mLastSubIndex = 0;
        private Expander mExpander;
        private boolean mAnimating = false;

        public InnerLayout(Context context) {
            super(context);
            mExpander = new Expander(this, new Interpolator() {
                @Override
                public float getInterpolation(float x) {
                    // An ease-out curve, 1 − (1 − x)^5: at x = 0.5 it is already 1 − 1/32 ≈ 0.97,
                    // so most of the size change happens early.
                    return (x-1)*(x-1)*(x-1)*(x-1)*(x-1) + 1;
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With an exact height, such as the fixed pixel height Expander writes into the layout
            // params during animation, that height is kept; in every other mode the height is the
            // sum of the children's heights.
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            int hSize = 0;
            for(int i=0; i<getChildCount(); i++) {
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
                hSize += getChildAt(i).getMeasuredHeight();
            }

            int newHeightMeasureSpec;
            switch (hMode) {
                case MeasureSpec.EXACTLY:
                    newHeightMeasureSpec = heightMeasureSpec;
                    break;
                default:
                    newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        }

        /**
         * Places children top to bottom, each starting where the previous one ended.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int offset = 0;
            for(int i=0; i<getChildCount(); i++){
                getChildAt(i).layout(0, offset, getChildAt(i).getMeasuredWidth(), offset + getChildAt(i).getMeasuredHeight());
                offset += getChildAt(i).getMeasuredHeight();
            }
        }

        public void addSubView(boolean anim) {
            if(mLastSubIndex < mAdapter.getTotalItem()) {
                // Adds at most one batch, fewer at the end: 7 items, batch 3, 6 already shown
                // gives min(3, 1) = 1.
                final int raiseNum = Math.min(mAdapter.getRaiseItem(), mAdapter.getTotalItem() - mLastSubIndex);
                for (int i = mLastSubIndex; i < mLastSubIndex + raiseNum;i++) {
                    addViewInLayout(mAdapter.getView(i, null),i, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                mLastSubIndex += raiseNum;
                mAdapter.onItemLeft(mAdapter.getTotalItem() - mLastSubIndex);
                if(anim) {
                    mAnimating = true;
                    // The start is the current height; the target comes from re-measuring, and
                    // because onMeasure turns AT_MOST into the children's total height, the target
                    // includes the new items even though it exceeds the AT_MOST limit.
                    final int src = getHeight();
                    measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                    final int dst = getMeasuredHeight();
                    // Expander grows the layout params height from src to dst; the completion
                    // callback clears the flag that blocks clicks and touches.
                    mExpander.start(src, dst, ANIM_DURATION, Expander.Orientation.VERTICAL, new Expander.ExpanderListener() {
                        @Override
                        public void onExpandEnd() {
                            mAnimating = false;
                        }
                    });
                } else{
                    requestLayout();
                    invalidate();
                }
            }
        }

        public void removeSubView(boolean anim) {
            // Collapsing only happens when there are more items than one batch.
            if(mAdapter.getTotalItem() > mAdapter.getRaiseItem()) {
                if (anim) {
                    mAnimating = true;
                    final int src = getHeight();
                    // The target is the combined laid-out height of the first batch of children.
                    final int dst = getPartHeight(mAdapter.getRaiseItem());
                    mExpander.start(src, dst, ANIM_DURATION, Expander.Orientation.VERTICAL, new Expander.ExpanderListener() {
                        @Override
                        public void onExpandEnd() {
                            // Children after the first batch are removed only when the animation
                            // ends, so they stay visible while the height shrinks; removing at the
                            // same index repeatedly takes one child each time, and the loop runs
                            // total − batch times because collapse starts only when every item has
                            // been added.
                            final int remainItem = mAdapter.getRaiseItem();
                            for (int i = remainItem; i < mAdapter.getTotalItem(); i++) {
                                removeViewInLayout(getChildAt(remainItem));
                            }
                            mLastSubIndex = mAdapter.getRaiseItem();
                            mAdapter.onItemLeft(mAdapter.getTotalItem() - mLastSubIndex);
                            // Restores WRAP_CONTENT so the fixed pixel height left by the
                            // animation no longer applies and the height again follows the
                            // children.
                            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                            requestLayout();
                            invalidate();
                            mAnimating = false;
                        }
                    });
                } else {
                    requestLayout();
                    invalidate();
                }
            }
        }

        /**
         * Uses the children's current laid-out heights, so it is only meaningful after layout and
         * requires childNum to be no larger than the child count.
         */
        private int getPartHeight(int childNum) {
            int height = 0;
            for(int i=0; i<childNum; i++)
                height += getChildAt(i).getHeight();
            return height;
        }

        /**
         * The flag is cleared first; Expander.stop then calls the completion callback, which runs
         * the same end-of-animation steps.
         */
        public void stopAnim(){
            if(mAnimating){
                mAnimating = false;
                mExpander.stop();
            }
        }

        /**
         * Discards any previous items and shows the first batch: with 2 items and a batch of 3,
         * both are added and onItemLeft receives 0.
         */
        public void setAdapter(LExpandableListViewAdapter adapter) {
            removeAllViews();
            mAdapter = adapter;
            final int initNum = Math.min(mAdapter.getRaiseItem(),mAdapter.getTotalItem());
            mLastSubIndex = 0;
            for (int i = mLastSubIndex; i < mLastSubIndex + initNum; i++)
                addViewInLayout(mAdapter.getView(i, null), i,  new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mLastSubIndex += initNum;
            mAdapter.onItemLeft(mAdapter.getTotalItem() - mLastSubIndex);
            requestLayout();
        }

        public int getVisibleItem(){
            return mLastSubIndex;
        }

        public boolean isAnimating(){
            return mAnimating;
        }
    }
}
