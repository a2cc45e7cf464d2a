/*
 * Shows a seller's reviews in a pull-to-refresh, load-more list, with a header holding the
 * seller's score and total review count. initContentView reads the Seller from the arguments that
 * buidleBundle builds, then wires the list, adapter and listeners. It subscribes to the view
 * model's list, load-more, refresh and like results, and only then starts the first refresh. Those
 * subscriptions push each result into the adapter, the progress dialog and the list footer. The
 * title bar's right button opens the review form for this seller, or the login screen for a
 * logged-out user.
 */
package clc.lovingcar.views.home;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.EntityReview;
import clc.lovingcar.models.entities.Review;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.subviews.ScoreView;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.util.Strings;
import clc.lovingcar.viewmodels.CommentDetailViewModle;
import clc.lovingcar.views.BaseTitleFragment;
import clc.lovingcar.views.LoginGlobalFragment;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.adapter.CommentAdapter;
import clc.lovingcar.views.mine.BookCommentFragment;

import java.math.BigDecimal;

public class CommentDetailFragment extends BaseTitleFragment
{
    private PullToRefleshLoadmoreListView pullToRefreshListView;

    private CommentDetailViewModle vm;

    private TextView totalCommentCountTextView;

    private ProgressDialog progressDialog;

    private CommentAdapter adapter;

    private Seller seller;

    /**
     * Packs the seller under the "seller" key, which initContentView reads back, so the two keys
     * must stay the same.
     */
    public static Bundle buidleBundle(Seller seller)
    {
        Bundle bundle = new Bundle();

        bundle.putSerializable("seller", seller);

        return bundle;
    }
    @Override
    public int initTitleLayoutId()
    {
        return R.layout.navigation_right_text;
    }

    @Override
    public View initContentView(LayoutInflater inflater)
    {
        // Needs arguments built by buidleBundle; with no arguments set, getArguments returns null
        // and this line throws.
        seller = (Seller)getArguments().getSerializable("seller");

        View convertView = inflater.inflate(R.layout.main_pull_listview, null);
        pullToRefreshListView = (PullToRefleshLoadmoreListView)convertView.findViewById(R.id.list);
        pullToRefreshListView.setRefleshLoadMoreEnable(true, true);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_shop_comment_detail, null);
        pullToRefreshListView.initView(headerView, null);

        initHeaderView(headerView);

        totalCommentCountTextView = (TextView)headerView.findViewById(R.id.total_comment_count);

        // The adapter must exist before initListener runs, because initListener registers the
        // like-click listener on it.
        adapter = new CommentAdapter(getActivity(), seller.id);
        pullToRefreshListView.setAdapter(adapter);

        initListener();

        // seller.id is parsed as a long here, so a non-numeric id throws NumberFormatException.
        // The lambdas set in initListener read vm only when they fire, so creating vm after them
        // works.
        vm = new CommentDetailViewModle(Long.valueOf(seller.id));

        vm.commentList.whenAssigned.subscribe((ListData<Review> listData) ->
        {
            // An empty or null result shows a toast and returns, which leaves the earlier rows and
            // the count text unchanged.
            if(listData.data == null || listData.data.size() == 0)
            {
                Toast.makeText(getActivity(), "暂时没有任何评论", Toast.LENGTH_SHORT).show();
                return;
            }
            // The number shown is listData.count from the result, not the size of the page held in
            // data.
            totalCommentCountTextView.setText("共有" + listData.count + "位车主评价");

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
                // When loading stops, vm.noData picks the footer state: the no-more-data footer,
                // or the success footer.
                if (vm.noData)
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
                // A new dialog is made each time a refresh starts, and the field keeps the latest
                // one for the dismiss below.
                progressDialog = new ProgressDialog(getActivity(), "加载中…");
                progressDialog.show();
            }
            else
            {
                progressDialog.dismiss();

                // Pull state is cleared only if the list reports that it is refreshing; the first
                // load, started at the end of this method, is shown through the dialog alone.
                if (pullToRefreshListView.isRefreshing())
                {
                    pullToRefreshListView.onRefreshComplete();
                    pullToRefreshListView.resetLoadMore();
                }
            }
        });

        // The click handler marks a row liked before the server replies; a failed reply clears
        // that mark again on the row that holds the review.
        vm.goodsFlag.whenAssigned.subscribe((CommentDetailViewModle.CommentGood commentGood) ->
        {
            if (!commentGood.succuss)
            {
                // Every row whose review id equals the failed id is set back to not liked.
                for (int i = 0; i < adapter.getCount(); i++)
                    if (commentGood.id.equals(adapter.getItem(i).id)) adapter.setGoodsPosition(i, false);

                adapter.notifyDataSetChanged();
            }
        });

        // Runs after every subscription is in place, so the dialog, list and count updates of the
        // first load are all observed.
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
            // Reaching the last row asks for the next page only when the list says more can be
            // loaded.
            if (pullToRefreshListView.canLoadMore())
            {
                vm.cmdLoadMore.execute();
            }
        });

        adapter.setOnGoodClickListener((int position, String goodsId) ->
        {
            // The request is sent and the row is marked liked at once; a failed reply is undone by
            // the goodsFlag subscription.
            vm.putGood(getActivity(), goodsId);
            // 更新界面
            adapter.setGoodsPosition(position, true);
        });
    }

    private void initHeaderView(View headerView)
    {
        ScoreView scoreView = (ScoreView)headerView.findViewById(R.id.widget_score);
        TextView scoreTextView = (TextView)headerView.findViewById(R.id.tx_score);

        // An empty score skips this block and leaves the stars and score text at their layout
        // defaults; a non-numeric score makes Double.valueOf throw.
        if (!Strings.isEmpty(seller.score))
        {
            double score = Double.valueOf(seller.score);
            // The star count uses the floor, so a score of 4.35 selects 4 stars while the text
            // below shows 4.4.
            int scoreInt = (int)Math.floor(score);
            scoreView.setSelectCount(scoreInt);
            // Rounded half-up from the decimal text, so "4.35" shows 4.4.
            double scoreOne = new BigDecimal(seller.score).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            scoreTextView.setText(scoreOne + "分");
        }
    }

    @Override
    public void setTitleBar()
    {
        // Reads the seller field that initContentView assigns, so it must run after that method.
        getTitleBar().titleView.setText(seller.name);
        ((TextView)getTitleBar().rightBtn).setText("评分");
        getTitleBar().rightBtn.setOnClickListener((View v) ->
        {
            // A logged-out user is sent to the login screen instead of the review form.
            if(!Account.sharedAccount().isLogin())
            {
                LaunchUtil.launchSubActivity(getActivity(), LoginGlobalFragment.class, null);
            }
            else
            {
                EntityReview entityReview = new EntityReview();
                entityReview.shopLogo = seller.img;
                entityReview.shopName = seller.name;
                entityReview.shopId = Long.valueOf(seller.id);
                entityReview.type = 0;
                BookCommentFragment bookCommentFragment = BookCommentFragment.newInstance(entityReview);
                // The review form replaces this screen in the R.id.fragment container, and the
                // back stack entry lets Back return here.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment, bookCommentFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }
}
