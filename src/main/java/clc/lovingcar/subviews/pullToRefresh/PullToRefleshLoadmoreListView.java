/*
 * Adds a load-more footer to the pull-to-refresh list it extends. initView attaches a header and
 * then a caller's footer, the built-in footer, or none; only the built-in footer is later changed
 * by the status methods. Each status method goes through setLoadMoreSatu, which sets the progress
 * view and message for that state. canLoadMore reads the stored status so a caller can skip a
 * request while one is running or after the data has run out.
 */
package clc.lovingcar.subviews.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import clc.lovingcar.R;

/**
 * 可上拉加载的listview
 *
 */
public class PullToRefleshLoadmoreListView extends PullToRefreshListView{

	/**
	 * The base class's refreshable ListView, fetched in initView and used there to add the header
	 * and footer.
	 */
	private ListView listView;
	public PullToRefleshLoadmoreListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefleshLoadmoreListView(Context context,
			Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	public PullToRefleshLoadmoreListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefleshLoadmoreListView(Context context) {
		super(context);
	}
	private boolean loadMoreEnable = true;//设置是否可以加载更多
	/**
	 * The load-more flag takes effect at the next status change; passing false for refresh sets
	 * the mode to DISABLED, and passing true does not restore an earlier mode.
	 */
	public void setRefleshLoadMoreEnable(boolean refleshEnable,boolean loadMoreEnable){
		this.loadMoreEnable = loadMoreEnable;
		if(!refleshEnable)
			this.setMode(Mode.DISABLED);
	}
	private View footerView;
	private static final int STATU_LOAD_MORE_DEFAULT = 0;//加载更多按钮未加载模式
	private static final int STATU_LOAD_MORE_START = 1;//加载更多开始
	private static final int STATU_LOAD_MORE_NO_DATA = 3;//加载更多无数据
	private static final int STATU_LOAD_MORE_FALIUR = 4;//加载更多失败
	private static final int STATU_LOAD_MORE_SECSUSS = 5;//加载更多成功
	private TextView loadMoreText;
	private int loadMoreStatu = -1;//-1标识未初始化
	private View progress;
	/**
	 * true means the caller supplied the footer or asked for none, and status changes then leave it
	 * untouched.
	 */
	private boolean useDefaultFooterView = false;//使用自定义的footerview
	/**
	 * Passes hideFooter false, so a null footView gets the built-in footer.
	 */
	public void initView(View headView,View footView){
		initView(headView, footView, false);
	}
	/**
	 * 初始化HeadView和FooterViews
	 * @param headView 
	 * @param footView
	 * @param hideFooter 当footView等于null的时候，是否不添加默认的footerView
	 */
	public void initView(View headView,View footView,boolean hideFooter){
		// When footView is null, initFooterView replaces this with the inflated footer before any
		// status is set.
		this.footerView = footView;
		listView = this.getRefreshableView();
		if(headView!=null){
			listView.addHeaderView(headView);
		}
		if(footView!=null){
			useDefaultFooterView = true;
			listView.addFooterView(footView);
		}else{
			if(!hideFooter) {
				// initFooterView must run before setLoadMoreSatu, because the status code uses the
				// text and progress views that it fills in.
				listView.addFooterView(initFooterView());//加载更多
				setLoadMoreSatu(STATU_LOAD_MORE_DEFAULT);
			}else{
				// In this branch and in the caller's-footer branch the status stays -1, so
				// canLoadMore keeps returning true.
				useDefaultFooterView = true;
			}
		}
		
	}
	public void resetLoadMore(){
		setLoadMoreSatu(STATU_LOAD_MORE_DEFAULT);
	}
	/**
	 * 开始加载更多
	 */
	public void startLoadMore(){
		setLoadMoreSatu(STATU_LOAD_MORE_START);
	}
	/**
	 * 加载更多成功
	 */
	public void loadmoreSuccuss(){
		// No-data stays once reached: a later success changes nothing, and only resetLoadMore or
		// startLoadMore move the footer out of it.
		if(loadMoreStatu != STATU_LOAD_MORE_NO_DATA )
			setLoadMoreSatu(STATU_LOAD_MORE_SECSUSS);
	}
	/**
	 * 没有更多数据了
	 */
	public void nodataLoadMore(){
		setLoadMoreSatu(STATU_LOAD_MORE_NO_DATA);
	}
	private void setLoadMoreSatu(int statu){
		// The repeat check compares the requested status before the disabled override below; with
		// load more off every call stores NO_DATA, so a later request for another state draws the
		// no-data footer again.
		if(loadMoreStatu==statu){
			return;
		}
		if(useDefaultFooterView)//使用自定义的footview时不更新
			return;
		// With load more disabled, any request, even start, shows the no-data footer.
		if(!loadMoreEnable)
			statu = STATU_LOAD_MORE_NO_DATA;
		switch (statu) {
		case STATU_LOAD_MORE_DEFAULT://正常模式
			footerView.setVisibility(View.VISIBLE);
			loadMoreText.setVisibility(View.INVISIBLE);
			progress.setVisibility(View.INVISIBLE);
			break;
		case STATU_LOAD_MORE_START://开始
			Log.e("","loadMore START");
			footerView.setVisibility(View.VISIBLE);
			progress.setVisibility(View.VISIBLE);
			loadMoreText.setVisibility(View.VISIBLE);
			loadMoreText.setText("正在加载数据");
			break;
		case STATU_LOAD_MORE_NO_DATA://没有数据
			Log.e("","loadMore NODATA");
			footerView.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.VISIBLE);
			loadMoreText.setText("没有更多数据了");
			break;
		case STATU_LOAD_MORE_FALIUR://加载更多失败
			footerView.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			loadMoreText.setText("加载数据失败[点击重试]");
			loadMoreText.setVisibility(View.VISIBLE);
			break;
		case STATU_LOAD_MORE_SECSUSS://加载成功
			Log.e("","loadMore END");
			footerView.setVisibility(View.VISIBLE);
			// Success leaves the text view's visibility as it was and replaces the message with a
			// single space.
			loadMoreText.setText(" ");
			progress.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		loadMoreStatu = statu;
	}
	public int getLoadMoreStatu(){
		return loadMoreStatu;
	}
	public boolean canLoadMore(){
		// The initial -1 and the default, failure and success states all allow a new load.
		return loadMoreStatu!=STATU_LOAD_MORE_NO_DATA && loadMoreStatu!=STATU_LOAD_MORE_START;
	}
	
	private View initFooterView(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated with no parent; initView then adds it to the list as a footer.
		footerView = inflater.inflate(R.layout.layout_load_more, null);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_text);
		progress = footerView.findViewById(R.id.pull_to_refresh_progress);
		return footerView;
	}
	
}
