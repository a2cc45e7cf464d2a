/*
 * Lists the complaints filed against one seller in a load-more list that has pull refresh switched
 * off and no header. The Seller comes from arguments built by buildeBundle, and the view model is
 * created with that seller's id. The screen subscribes to the view model's list and command states
 * before it starts the first refresh. The title bar's right button sends a logged-out user to
 * login and otherwise opens the review form for this seller.
 */
package clc.lovingcar.views.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.EntityReview;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.viewmodels.ComplainDetailViewModle;
import clc.lovingcar.views.BaseTitleFragment;
import clc.lovingcar.views.LoginGlobalFragment;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.adapter.ComplainAdapter;
import clc.lovingcar.views.mine.BookCommentFragment;

/**
 * 商家投诉详情界面
 */
public class ComplainDetailFragment extends BaseTitleFragment
{
    private PullToRefleshLoadmoreListView pullToRefreshListView;

    private ComplainDetailViewModle vm;

    private Seller seller;

    private ProgressDialog progressDialog;

    private ComplainAdapter adapter;

    @Override
    public int initTitleLayoutId()
    {
        return R.layout.navigation_right_text;
    }

    /**
     * Stores the seller under "seller", the key that initContentView reads back.
     */
    public static Bundle buildeBundle(Seller seller)
    {
        Bundle bundle = new Bundle();

        bundle.putSerializable("seller", seller);

        return bundle;
    }

    @Override
    public View initContentView(LayoutInflater inflater)
    {
        // Needs arguments built by buildeBundle; with none set, getArguments returns null and this
        // line throws.
        seller = (Seller)getArguments().getSerializable("seller");

        View convertView = inflater.inflate(R.layout.main_pull_listview, null);
        pullToRefreshListView = (PullToRefleshLoadmoreListView)convertView.findViewById(R.id.list);
        // Pull refresh is turned off and load-more turned on; initView gets no header or footer
        // view.
        pullToRefreshListView.setRefleshLoadMoreEnable(false, true);
        pullToRefreshListView.initView(null, null);

        adapter = new ComplainAdapter(getActivity());
        pullToRefreshListView.setAdapter(adapter);

        initListener();

        // seller.id is parsed as a long, so a non-numeric id throws NumberFormatException.
        vm = new ComplainDetailViewModle(Long.valueOf(seller.id));

        vm.commentList.whenAssigned.subscribe((ListData listData) ->
        {
            // An empty or null result shows a toast and returns, leaving any rows already shown in
            // place.
            if(listData.data == null || listData.data.size() == 0)
            {
                Toast.makeText(getActivity(), "暂时没有投诉记录", Toast.LENGTH_SHORT).show();
                return;
            }

            adapter.setItems(listData.data);
            adapter.notifyDataSetChanged();
        });

        vm.cmdLoadMore.executing.subscribe((Boolean isLoading) ->
        {
            if (isLoading)
            {
                pullToRefreshListView.startLoadMore();
            }
            else
            {
                // When loading stops, vm.nodata chooses between the no-more-data footer and the
                // success footer.
                if (vm.nodata)
                {
                    pullToRefreshListView.nodataLoadMore();
                }
                else
                {
                    pullToRefreshListView.loadmoreSuccuss();
                }
            }
        });

        vm.cmdRefresh.executing.subscribe((Boolean isLoading) ->
        {
            if(isLoading)
            {
                // A new dialog is made for each refresh start, and the field holds the latest one
                // for the dismiss below.
                progressDialog = new ProgressDialog(getActivity(), "加载中…");
                progressDialog.show();
            }
            else
            {
                progressDialog.dismiss();
                // The load-more footer is reset after every finished refresh, whatever started it.
                pullToRefreshListView.resetLoadMore();
            }
        });

        // Started only after all subscriptions are set, so the first load's dialog and rows are
        // observed.
        vm.cmdRefresh.execute();

        return convertView;
    }

    @Override
    public void onReleaseView()
    {
    }

    /**
     * 初始化监听方法
     */
    public void initListener()
    {
        pullToRefreshListView.setOnRefreshListener(base ->
        {
            vm.cmdRefresh.execute();
        });

        pullToRefreshListView.setOnLastItemVisibleListener(() ->
        {
            // The next page is requested only when the list reports that more can be loaded.
            if (pullToRefreshListView.canLoadMore())
            {
                vm.cmdLoadMore.execute();
            }
        });
    }

    @Override
    public void setTitleBar()
    {
        // Uses the seller field assigned in initContentView, so it must run after that method.
        getTitleBar().titleView.setText(seller.name);
        ((TextView)getTitleBar().rightBtn).setText("评分");
        getTitleBar().rightBtn.setOnClickListener(v -> {
            // A logged-out user goes to login; otherwise the review form replaces this screen in
            // R.id.fragment, with a back stack entry so Back returns here.
            if (!Account.sharedAccount().isLogin()) {
                LaunchUtil.launchSubActivity(getActivity(), LoginGlobalFragment.class, null);
            } else {
                EntityReview review = new EntityReview();
                review.shopLogo = seller.img;
                review.shopName = seller.name;
                review.shopId = Long.valueOf(seller.id);
                review.type = 0;
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment, BookCommentFragment.newInstance(review))
                        .addToBackStack(null)
                        .commit();
            }
        });
    }
}
