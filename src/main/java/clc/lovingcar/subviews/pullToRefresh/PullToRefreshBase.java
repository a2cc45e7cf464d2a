/*
 * A vertical LinearLayout wraps one content view and turns a downward drag from the content's top
 * into a refresh. onInterceptTouchEvent records where the finger went down. It takes over the
 * gesture once the finger moves down past the touch slop and the subclass reports the content at
 * its top. onTouchEvent then shows the header text and, on release past the refresh distance,
 * marks the layout refreshing and calls the listener. The header stays shown until the caller
 * invokes onRefreshComplete. The header TextView is built before the subclass creates the content
 * view, so the subclass can place it inside that view.
 */
package clc.lovingcar.subviews.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉刷新的容器: 内容到顶时向下拖动超过一定距离并松开, 即开始刷新并通知 OnRefreshListener.
 * 刷新提示放在内容的顶部 (ListView 的第一个 header).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Refresh distance in dp, converted to pixels with the display density. At density 2 it is 120
     * px.
     */
    private static final int REFRESH_DISTANCE_DP = 60;

    private Mode mode = Mode.PULL_FROM_START;
    /**
     * Set on a release past the distance and cleared only by onRefreshComplete. While it is true,
     * no new pull is intercepted.
     */
    private boolean refreshing;
    /**
     * Shared between the two touch methods. Interception sets it, and onTouchEvent acts only while
     * it is true.
     */
    private boolean pulling;
    private float downY;
    private TextView headerView;
    private T refreshableView;
    private OnRefreshListener<T> onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        // The mode is assigned after the chained constructor has run init, which does not read it.
        this.mode = mode;
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    /**
     * The header is created before createRefreshableView because the subclass fetches it through
     * getHeaderLayout while building the content. It starts hidden.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        // Only the content view is added to this layout. The header appears wherever the subclass
        // put it.
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Creates the content view; the loading header, made before it, is placed inside it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected View getHeaderLayout() {
        return headerView;
    }

    /** 内容是否已在顶部, 可以开始下拉 */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Owners of a refresh must call this when they finish. Otherwise refreshing stays true and
     * every later pull is ignored.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When pulls are disabled or a refresh is running, touches pass straight to the content
        // view.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts out not pulling.
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // This is re-evaluated on each MOVE until it turns true. After that the layout
                // receives the rest of the gesture in onTouchEvent instead of here. Actions other
                // than DOWN and MOVE leave the value as it was.
                pulling = event.getY() - downY > slop && isReadyForPull();
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that were not intercepted as a pull are left unhandled.
        if (!pulling) {
            return false;
        }
        // The drag distance is measured from the down point in pixels. For example, at density 3 a
        // 200 px drag passes the 180 px distance.
        boolean farEnough = event.getY() - downY > REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                headerView.setVisibility(VISIBLE);
                // The prompt text flips as the finger crosses the refresh distance in either
                // direction.
                headerView.setText(farEnough ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A CANCEL never starts a refresh, however far the drag went.
                if (farEnough && event.getAction() == MotionEvent.ACTION_UP) {
                    // refreshing is set before the listener runs, so the listener already sees
                    // isRefreshing() return true.
                    refreshing = true;
                    headerView.setText("正在刷新…");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else {
                    // A short pull or a cancel hides the header again.
                    headerView.setVisibility(GONE);
                }
                break;
        }
        return true;
    }
}
