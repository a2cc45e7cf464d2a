/*
 * Shows the refit list of car cases in a pull-to-refresh, load-more list driven by a view model.
 * initContentView builds the list and adapter and wires the listeners. It then subscribes to the
 * view model's data, detail and command "executing" streams, and only after that fires the first
 * refresh. An item click asks the view model for that case's detail, and the detail's arrival
 * opens a sub-activity. Refresh and detail loading share one progressDialog field.
 */
package clc.lovingcar.views.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.CarCase;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.viewmodels.home.RefitViewModle;
import clc.lovingcar.views.BaseTitleFragment;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.adapter.RefitAdapter;

public class RefitFragment extends BaseTitleFragment{

	private PullToRefleshLoadmoreListView pullToRefreshListView;
	private RefitViewModle vm;
	private RefitAdapter adapter;
	private ProgressDialog progressDialog;

	@Override
	public int initTitleLayoutId() {
		return R.layout.navigation_back_search;
	}

	@Override
	public View initContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.main_pull_listview, null);
		
		this.pullToRefreshListView = ((PullToRefleshLoadmoreListView) view.findViewById(R.id.list));
		// Turns on both pull-to-refresh and load-more for this list.
		pullToRefreshListView.setRefleshLoadMoreEnable(true,true);
		pullToRefreshListView.initView(null,null);
		
		adapter = new RefitAdapter(getActivity());
		pullToRefreshListView.setAdapter(adapter);
		
		initListener();
		
		// The listeners from initListener only read vm when they fire, so creating it afterwards
		// still works.
		vm = new RefitViewModle();
		vm.carcase.whenAssigned.subscribe(x->{
			// Null or empty data shows a toast and leaves the adapter's current items as they
			// were.
			if(x.data==null || x.data.size()==0){
				Toast.makeText(getActivity(), "暂时没有改装管数据", Toast.LENGTH_SHORT).show();
			}else{
				adapter.setItems(x.data);
				adapter.notifyDataSetChanged();
			}
		});
		
		vm.getDetail.whenAssigned.subscribe(x->{
			// Reads vm.carcaseDetail and vm.superman at the moment getDetail is assigned.
			LaunchUtil.launchSubActivity(getActivity(), RefitDetailFragment.class, RefitDetailFragment.buildBundle(vm.carcaseDetail,vm.superman));
		});
		
		vm.cmdLoadMore.executing.subscribe(x->{
			if(x)
				pullToRefreshListView.startLoadMore();
			else{
				// When loading ends, vm.nodata decides whether the list is marked as having no
				// more data.
				if(vm.nodata)
					pullToRefreshListView.nodataLoadMore();
				else
					pullToRefreshListView.loadmoreSuccuss();
			}
		});
		
		vm.cmdRefresh.executing.subscribe(x->{
			if(x){//刷新 开始
				progressDialog = new ProgressDialog(getActivity(),"加载中…");
				progressDialog.show();
			}else{//刷新完成
				// Dismisses the dialog stored when this refresh started.
				progressDialog.dismiss();
				// The list is released and its load-more state reset only if it is showing its
				// refreshing state.
				if(pullToRefreshListView.isRefreshing()){//释放 pulltorefresh
					pullToRefreshListView.onRefreshComplete();
					// 清除加载更多
					pullToRefreshListView.resetLoadMore();
				}
			}
		});
		
		vm.cmdDetail.executing.subscribe(x->{
			if(x){//加载详情 开始
				progressDialog = new ProgressDialog(getActivity(),"加载中…");
				progressDialog.show();
			}else{//加载详情完成
				progressDialog.dismiss();
			}
		});
		vm.cmdDetail.errors.subscribe(x->{
			if(x instanceof Exception)
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getActivity(), x.getMessage(), Toast.LENGTH_SHORT).show();
		});
		
		// Runs after every subscription, so the first executing and data events are observed.
		vm.cmdRefresh.execute();
		
		return view;
	}

	public void initListener() {
		pullToRefreshListView.setOnRefreshListener(x -> {
			vm.cmdRefresh.execute();
		});

		pullToRefreshListView.setOnLastItemVisibleListener(() -> {
			// canLoadMore gates the request, so reaching the last item does not always trigger a
			// load.
			if (pullToRefreshListView.canLoadMore()) {
				vm.cmdLoadMore.execute();
			}
		});
		
		pullToRefreshListView.setOnItemClickListener((parent, view1, position, id)->{
			// 列表头部占据第 0 项
			if(position>=1 && position<=adapter.getCount()){
				CarCase car = adapter.getItem(position-1);
				// car.id is parsed as an Integer, and a null supermanId is sent as 0.
				vm.getCarcaseDetial(Integer.valueOf(car.id),car.supermanId==null?0:Long.valueOf(car.supermanId));
			}
		});
	}

	@Override
	public void setTitleBar() {
		getTitleBar().titleView.setText("改装馆");
	}

	@Override
	public void onReleaseView() {

	}

}
