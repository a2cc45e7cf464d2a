/*
 * Lists the purchase records of one seller and lets a logged-in user rate that seller. The seller
 * comes from the fragment arguments, and its id seeds a PurchaseDetailViewModle. The pull list's
 * listeners trigger that view model's refresh and load-more commands, and the commands' executing
 * flags switch a progress dialog and the list's load-more state. Results replace the adapter's
 * items, and an empty result only shows a toast. The title bar's right button either opens the
 * login screen or pushes a review fragment for this seller.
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
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.viewmodels.PurchaseDetailViewModle;
import clc.lovingcar.views.BaseTitleFragment;
import clc.lovingcar.views.LoginGlobalFragment;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.adapter.PurchaseAdapter;
import clc.lovingcar.views.mine.BookCommentFragment;

public class PurchaseDetailFragment extends BaseTitleFragment {

    private PurchaseDetailViewModle vm;

    private PurchaseAdapter adapter;
    private PullToRefleshLoadmoreListView pullToRefreshListView;
    private Seller seller;

    /**
     * Builds the arguments for this fragment; the "seller" key must match the one read back in
     * initContentView.
     */
    public static Bundle buildeBundle(Seller seller)
    {
        Bundle bundle=new Bundle();
        bundle.putSerializable("seller",seller);
        return bundle;
    }

    @Override
    public int initTitleLayoutId() {
        return R.layout.navigation_right_text;
    }

    @Override
    public View initContentView(LayoutInflater inflater) {
        // The seller is read first because the view model below is built from its id.
        seller = (Seller) getArguments().getSerializable("seller");

        //init view
        View v = inflater.inflate(R.layout.main_pull_listview, null);
        pullToRefreshListView = (PullToRefleshLoadmoreListView) v.findViewById(R.id.list);
        pullToRefreshListView.setRefleshLoadMoreEnable(false,true);
        pullToRefreshListView.initView(null,null);
        adapter =new PurchaseAdapter(getActivity());
        pullToRefreshListView.setAdapter(adapter);
        initListener();

        //viewmodle
        vm=new PurchaseDetailViewModle(Long.valueOf(seller.id));
        vm.commentList.whenAssigned.subscribe(x->{
            // A null or empty result only shows a toast and leaves the current list untouched. A
            // non-empty one replaces the adapter's items and redraws the list.
            if(x.data==null || x.data.size() == 0)
                Toast.makeText(getActivity(),"暂时没有购买记录",Toast.LENGTH_SHORT).show();
            else
            {
                adapter.setItems(x.data);
                adapter.notifyDataSetChanged();
            }
        });

        vm.cmdLoadMore.executing.subscribe(x->{
            if(x)
                pullToRefreshListView.startLoadMore();
            else
            {
                // When loading ends, vm.nodata chooses between the list's no-more-data state and a
                // normal load-more success.
                if(vm.nodata)
                    pullToRefreshListView.nodataLoadMore();
                else
                    pullToRefreshListView.loadmoreSuccuss();
            }
        });

        //progress
        vm.cmdRefresh.executing.subscribe(x->{
            if(x)
            {
                progressDialog = new ProgressDialog(getActivity(), "加载中…");
                progressDialog.show();
            }
            else
            {
                // Once a refresh finishes, the dialog is closed and the list's load-more state is
                // reset.
                progressDialog.dismiss();
                pullToRefreshListView.resetLoadMore();
            }
        });

        // Executed only after all subscriptions exist, so the first loading flags and results
        // reach the handlers above.
        vm.cmdRefresh.execute();
        return v;
    }

    public void initListener(){
        pullToRefreshListView.setOnRefreshListener(v->  vm.cmdRefresh.execute());
        pullToRefreshListView.setOnLastItemVisibleListener(()-> {
            // canLoadMore gates each trigger, so reaching the last item starts a load only when
            // the list allows it.
            if (pullToRefreshListView.canLoadMore())
                vm.cmdLoadMore.execute();
        });
    }

    @Override
    public void onReleaseView() {

    }

    @Override
    public void setTitleBar() {
        getTitleBar().titleView.setText(seller.name);
        ((TextView)getTitleBar().rightBtn).setText("评分");
        getTitleBar().rightBtn.setOnClickListener(v->{
            // Logged-out users are sent to the login screen. Otherwise a review entity is filled
            // from the seller with type 0, and BookCommentFragment replaces the R.id.fragment
            // container, with the transaction added to the back stack so that back returns to this
            // list.
            if(!Account.sharedAccount().isLogin())
            {
                LaunchUtil.launchSubActivity(getActivity(), LoginGlobalFragment.class,null);
            }
            else {
                EntityReview purchase = new EntityReview();
                purchase.shopLogo = seller.img;
                purchase.shopName = seller.name;
                purchase.shopId=Long.valueOf(seller.id);
                purchase.type = 0;
                BookCommentFragment fragment= BookCommentFragment.newInstance(purchase);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }
    /**
     * Created anew each time a refresh starts and dismissed when it ends.
     */
    private ProgressDialog progressDialog;
}
