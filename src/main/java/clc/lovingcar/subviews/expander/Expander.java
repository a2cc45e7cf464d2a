/*
 * Animates a view's layout height or width from a start to an end size on the main thread. start
 * stores the parameters and posts one message; each handled message sets the size from the
 * interpolated progress, adds 10 ms to the elapsed time and reposts itself 10 ms later. Once
 * elapsed passes the duration it snaps to the end size, clears the running flag and calls the
 * listener. stop removes pending messages and jumps to the same end state. All progress lives in
 * shared fields, so an instance runs one animation at a time.
 */
package clc.lovingcar.subviews.expander;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class Expander {
    
    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private int mSrc, mDst;
    private long mAnimDuration, mCurDuration;
    private Interpolator mInterpolator;
    private View mTarget;
    private Orientation mOrientation;
    private int MESSAGE_EXPAND = 0;
    private boolean mRunning;
    private ExpanderListener mListener;

    /**
     * Bound to the main looper so the size changes and layout requests happen on the UI thread.
     */
    private Handler mExpandHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MESSAGE_EXPAND){
                // The size is src + interpolation(elapsed / duration) × (dst − src); with src 100,
                // dst 300 and a linear interpolation of 0.2 this is 140.
                final int curDst = (int) (mSrc + mInterpolator.getInterpolation((float)mCurDuration/mAnimDuration) * (mDst - mSrc));
                final ViewGroup.LayoutParams params = mTarget.getLayoutParams();
                if(mOrientation == Orientation.VERTICAL) {
                    params.height = curDst;
                } else {
                    params.width = curDst;
                }
                // With a 250 ms duration, frames run at elapsed 0, 10 … 250; the frame at 250 sets
                // the full value, raises elapsed to 260 and falls into the final branch, 26 frames
                // in all.
                mCurDuration += 10;
                if(mCurDuration <= mAnimDuration){
                    mTarget.requestLayout();
                    mTarget.invalidate();
                    this.sendEmptyMessageDelayed(MESSAGE_EXPAND, 10);
                } else{
                    final ViewGroup.LayoutParams params2 = mTarget.getLayoutParams();
                    if(mOrientation == Orientation.VERTICAL) {
                        params2.height = mDst;
                    } else {
                        params2.width = mDst;
                    }
                    mTarget.requestLayout();
                    mTarget.invalidate();
                    mRunning = false;
                    // The listener passed to start is called without a null check, so it must not
                    // be null.
                    mListener.onExpandEnd();
                }
            }
        }
    };

    public Expander(View view, Interpolator interpolator) {
        mTarget = view;
        mInterpolator = interpolator;
        mRunning = false;
    }

    /**
     * Resets elapsed time to zero and sends the first frame immediately.
     */
    public void start(int src, int dst, long duration, Orientation orientation, ExpanderListener listener) {
        mSrc = src;
        mDst = dst;
        mAnimDuration = duration;
        mOrientation = orientation;
        mCurDuration = 0;
        mListener = listener;
        mRunning = true;
        mExpandHandler.sendEmptyMessage(MESSAGE_EXPAND);
    }

    /**
     * Does nothing unless an animation is running; otherwise it finishes exactly as the last frame
     * would, including the listener call.
     */
    public void stop(){
        if(mRunning) {
            mExpandHandler.removeMessages(MESSAGE_EXPAND);
            final ViewGroup.LayoutParams params = mTarget.getLayoutParams();
            if(mOrientation == Orientation.VERTICAL) {
                params.height = mDst;
            } else {
                params.width = mDst;
            }
            mTarget.requestLayout();
            mTarget.postInvalidate();
            mRunning = false;
            mListener.onExpandEnd();
        }
    }

    public interface ExpanderListener {
        void onExpandEnd();
    }

}
