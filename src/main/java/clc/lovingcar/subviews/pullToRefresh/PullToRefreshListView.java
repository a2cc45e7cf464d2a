/*
 * Supplies a ListView as the pullable content and puts the refresh header in it as a
 * non-selectable first header row. A scroll listener tracks whether the end of the list is on
 * screen. When scrolling comes to rest there, the last-item listener is notified. A few wrappers
 * pass the adapter and click listener to the inner ListView.
 */
package clc.lovingcar.subviews.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView, 刷新提示是它的第一个 header; 滚动停在最后一项时通知 OnLastItemVisibleListener.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The header is wrapped in a FrameLayout and added as header row 0. isReadyForPull
        // accounts for that extra row.
        FrameLayout loadingHeader = new FrameLayout(context);
        loadingHeader.addView(getHeaderLayout(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        listView.addHeaderView(loadingHeader, null, false);
        // A ListView holds a single scroll listener. Setting another on getRefreshableView()
        // replaces this one and stops the last-item notices.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires on every transition to idle while the end is visible, so repeated
                // flings near the end notify repeatedly.
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The count includes the header row, and the end counts as visible one row early.
                // For example, with 20 items, first 15 and 4 visible: 15 + 4 = 19 >= 19, so it is
                // true.
                lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        return listView;
    }

    /**
     * An empty list is always ready. Otherwise the first shown child must not be scrolled above
     * the top padding.
     */
    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        // 第 0 项是刷新提示, 收起时高度为 0, 所以第 1 项在顶部时也算到顶
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() <= 1 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * The listener is read at each idle transition, so replacing it takes effect on the next stop.
     */
    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.onLastItemVisibleListener = listener;
    }
}
