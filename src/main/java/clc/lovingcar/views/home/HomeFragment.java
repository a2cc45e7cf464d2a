/*
 * Shows the home screen: a list of shops with a header holding two ad pagers, service shortcut
 * buttons and a card for the user's first car. The fragment subscribes to the ListViewModel's
 * observable fields and commands in its constructor, so the viewmodel drives the UI, and the views
 * these subscriptions touch are created later in onCreateView. Ad taps, list taps and loading more
 * all run viewmodel commands, whose progress and errors feed back into the dialogs, toasts and
 * list footer. Actions that need a login open the login screen for a result, and onActivityResult
 * resumes them.
 */
package clc.lovingcar.views.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cjk.rxframework.core.RxCommand;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Ad;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.models.entities.Composite;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.util.TimeUtil;
import clc.lovingcar.viewmodels.home.ListViewModel;
import clc.lovingcar.views.LoginGlobalFragment;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.adapter.ShopListAdapter;
import clc.lovingcar.views.complain.ComplainFragment;
import clc.lovingcar.views.mine.MycarActivity;
import clc.lovingcar.views.mine.MycarAddActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    /**
     * Request codes for the login screen; onActivityResult matches the car, consult and complain
     * codes to resume the action that asked for login.
     */
    private static final int REQUEST_LOGIN_LIST = 100;
    private static final int REQUEST_LOGIN_CAR = 10;
    private static final int REQUEST_LOGIN_CONSULT = 20;
    private static final int REQUEST_LOGIN_COMPLAIN = 30;

    @InjectView(R.id.list)
    PullToRefleshLoadmoreListView listView;

    View headerView;
    private ProgressDialog progressDialog;

    ViewPager homeAdPager;
    private AdPagerAdapter homeAdPagerAdapter;
    ViewPager serviceAdPager;
    private AdPagerAdapter servicePagerAdapter;

    /**
     * Created with the fragment rather than the view, so loaded data survives onCreateView running
     * again.
     */
    private ListViewModel vm = new ListViewModel();
    private ShopListAdapter adapter;

    public HomeFragment() {
        // These subscriptions use adapter, listView and the pager adapters, which exist only once
        // onCreateView has run.
        vm.composites.whenAssigned.subscribe(x -> {
            adapter.setDatas(x);
            adapter.notifyDataSetChanged();
        });
        // executing emits true when a load-more starts and false when it ends, switching the list
        // footer between loading and done.
        vm.cmd_loadmoreSellers.executing.subscribe(x -> {
            if (x) {
                listView.startLoadMore();
            } else {
                listView.loadmoreSuccuss();
            }
        });
        // Exception instances show a fixed network toast; other throwables with the message
        // "nomore" mark the list as exhausted, and any other message is shown as a toast.
        vm.cmd_loadmoreSellers.errors.subscribe(x -> {
            if (x instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                if(x.getMessage().equals("nomore"))
                    listView.nodataLoadMore();
                else Toast.makeText(getActivity(), x.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        vm.homeAds.whenAssigned.subscribe(x -> {
            homeAdPagerAdapter.setAds(x);
            homeAdPagerAdapter.notifyDataSetChanged();
        });
        vm.serviceAds.whenAssigned.subscribe(x -> {
            servicePagerAdapter.setAds(x);
            servicePagerAdapter.notifyDataSetChanged();
        });
        // A seller is assigned after cmd_seller runs from an ad tap, and this opens that shop's
        // detail screen.
        vm.seller.whenAssigned.subscribe(x->{
            LaunchUtil.launchSubActivity(getActivity(), ShopDetailFragment.class, ShopDetailFragment.buildBundle(x));
        });
        // The dialog is created fresh on each start; the false branch dismisses the one made by
        // the last true.
        vm.cmd_seller.executing.subscribe(x -> {
            if (x) {
                progressDialog = new ProgressDialog(getActivity(), "加载中…");
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });
        vm.cmd_seller.errors.subscribe(x -> {
            if (x instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                if(x.getMessage().equals("nomore"))
                    listView.nodataLoadMore();
                else Toast.makeText(getActivity(), x.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, null);
        // Must run before any use of listView, which ButterKnife fills in from the inflated
        // layout.
        ButterKnife.inject(this, v);
        listView.setRefleshLoadMoreEnable(false, true);
        headerView = inflater.inflate(R.layout.header_home, null);
        // Adds the header as a list header, which shifts item positions; the click handler below
        // subtracts the header count.
        listView.initView(headerView, null);
        initMenuBar(headerView);

        homeAdPager = (ViewPager) headerView.findViewById(R.id.viewpager_home_ad);
        serviceAdPager = (ViewPager) headerView.findViewById(R.id.viewpager_service_ad);

        // The list adapter has to exist before the cached data is re-emitted below, since the
        // composites subscription writes into it.
        adapter = new ShopListAdapter(getActivity(), vm);
        listView.setAdapter(adapter);
        // Loading more runs only when the list still allows it, so a list marked as exhausted
        // stops asking.
        listView.setOnLastItemVisibleListener(() -> {
            if (listView.canLoadMore())
                vm.cmd_loadmoreSellers.execute();
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headNum = listView.getRefreshableView().getHeaderViewsCount();
                // Accepts only rows after the headers and before the last adapter row; with 1
                // header and 10 items, positions 1 to 9 pass and map to indices 0 to 8.
                if (position >= headNum && position < adapter.getCount() + headNum - 1) {
                    Composite c = vm.composites.get().get(position - headNum);
                    // Only shop entries open a detail screen; other composite types ignore the
                    // tap.
                    if (c.type == Composite.Type.SHOP) {
                        LaunchUtil.launchSubActivity(getActivity(), ShopDetailFragment.class, ShopDetailFragment.buildBundle(c.seller));
                    }
                }
            }
        });

        // Reuse cached data by re-emitting it to the new adapter
        if (vm.composites.get() == null)
            refreshDatas("lev", null);
        else vm.composites.set(vm.composites.get());

        // onResume runs after this, so both pager adapters exist before its ad load can assign
        // homeAds or serviceAds.
        homeAdPagerAdapter = new AdPagerAdapter(getActivity());
        homeAdPager.setAdapter(homeAdPagerAdapter);
        servicePagerAdapter = new AdPagerAdapter(getActivity());
        serviceAdPager.setAdapter(servicePagerAdapter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        vm.cmd_loadAd.execute();
        // Rebuilt on every resume so the car card reflects cars added or edited in the screens it
        // opens.
        initMyCarView(headerView);
    }

    /**
     * Builds a new refresh command for the given item and order, subscribes to it, then executes
     * it; subscribing first means the start and end signals are not missed.
     */
    private void refreshDatas(String item, String order) {
        RxCommand cmd_refresh = vm.cmd_refreshSellers(null, null, null, item, order);
        cmd_refresh.executing.subscribe(x -> {
            if (x) {
                progressDialog = new ProgressDialog(getActivity(), "加载中...");
                progressDialog.show();
            } else {
                progressDialog.dismiss();
                // Cleared after dismissal so each refresh shows its own dialog.
                progressDialog = null;
                // Once a refresh ends, the list is allowed to load more again even if an earlier
                // page reported no more data.
                listView.resetLoadMore();
            }
        });
        cmd_refresh.errors.subscribe(x -> {
            if (x instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                if(x.getMessage().equals("nomore"))
                    listView.nodataLoadMore();
                else Toast.makeText(getActivity(), x.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        cmd_refresh.execute();
    }

    /**
     * Pages through a list of ads, one inflated item view per page, and lets some ads open a shop.
     */
    class AdPagerAdapter extends PagerAdapter {
        private Context context;
        private List<Ad> ads;

        public AdPagerAdapter(Context context) {
            this.context = context;
            ads = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Ad ad = ads.get(position);
            View v = LayoutInflater.from(context).inflate(R.layout.item_ad, null);
            ImageLoaderUtil.setImage(ad.img, (ImageView) v.findViewById(R.id.image), R.mipmap.ic_shop_default);
            // The page must be attached to the container here; destroyItem removes the same view
            // when the page leaves.
            container.addView(v);
            // Only ads whose group is "0" get a click handler; other ads are shown but do nothing
            // on tap.
            if(ad.group.equals("0")){
                v.setOnClickListener(x-> {
                    // Sets the shop id on the viewmodel, then runs cmd_seller, whose result
                    // arrives through vm.seller and opens the shop detail.
                    vm.shopId = Long.valueOf(ad.rid);
                    vm.cmd_seller.execute();
                });
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setAds(List<Ad> ads) {
            // Replaces the list reference only; callers call notifyDataSetChanged afterwards so
            // the pager redraws.
            this.ads = ads;
        }
    }

    private void initMyCarView(View parent) {
        View carInfoView = parent.findViewById(R.id.car_info);
        View carDefaultView = parent.findViewById(R.id.car_default);
        // With a non-empty car list the first car is shown; a null or empty list shows the default
        // card instead.
        if (Account.sharedAccount().carList.get() != null &&
                Account.sharedAccount().carList.get().size() > 0) {
            Car c = Account.sharedAccount().carList.get().get(0);
            ImageLoaderUtil.setImage(c.logo, (ImageView) parent.findViewById(R.id.image_car), R.mipmap.ic_car_default);
            ((TextView) parent.findViewById(R.id.text_car_name)).setText(c.autoName);
            ((TextView) parent.findViewById(R.id.text_car_configure)).setText(c.carName);
            ((TextView) parent.findViewById(R.id.text_car_time)).setText("购车时间 " + TimeUtil.transformTime(Long.valueOf(c.buyDate)));
            ((TextView) parent.findViewById(R.id.text_car_mile)).setText("当前里程 " + c.mile + "公里");
            carInfoView.setVisibility(View.VISIBLE);
            carDefaultView.setVisibility(View.GONE);
            carInfoView.setOnClickListener(x -> {
                startActivityForResult(new Intent(getActivity(), MycarActivity.class), 1001);
            });
        } else {
            carInfoView.setVisibility(View.GONE);
            carDefaultView.setVisibility(View.VISIBLE);
            carDefaultView.setOnClickListener(x -> {
                // Logged-in users go straight to adding a car; otherwise login opens with
                // REQUEST_LOGIN_CAR and onActivityResult opens the add screen afterwards.
                if (Account.sharedAccount().isLogin()) {
                    startActivity(new Intent(getActivity(), MycarAddActivity.class));
                } else {
                    LaunchUtil.launchSubActivityForResult(this, LoginGlobalFragment.class, null, REQUEST_LOGIN_CAR);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result resumes the action; a cancelled login does nothing.
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_LOGIN_CONSULT:
                    startActivity(new Intent(getActivity(), ConsultActivity.class));
                    break;
                case REQUEST_LOGIN_COMPLAIN:
                    // Opens the complaint screen with the same bundle as a direct tap from the
                    // menu bar, so both paths behave alike.
                    LaunchUtil.launchSubActivity(getActivity(),ComplainFragment.class,ComplainFragment.buildBundle(0L,true));
                    break;
                case REQUEST_LOGIN_CAR:
                    startActivity(new Intent(getActivity(), MycarAddActivity.class));
                    break;
            }
        }
    }

    /**
     * Wires the service shortcut buttons in the header; the consult and complain buttons ask for
     * login first when the account is logged out.
     */
    private void initMenuBar(View parent) {
        parent.findViewById(R.id.btn_service_beauty).setOnClickListener(x -> {
            startActivity(new Intent(getActivity(), BeautyActivity.class));
        });
        parent.findViewById(R.id.btn_service_maintain).setOnClickListener(x -> {
            startActivity(new Intent(getActivity(), MaintainActivity.class));
        });
        parent.findViewById(R.id.btn_service_wash).setOnClickListener(x -> {
            startActivity(new Intent(getActivity(), WashActivity.class));
        });
        parent.findViewById(R.id.btn_service_wax).setOnClickListener(x -> {
            startActivity(new Intent(getActivity(), WaxActivity.class));
        });
        parent.findViewById(R.id.btn_service_sticker).setOnClickListener(x -> {
            startActivity(new Intent(getActivity(), StickerActivity.class));
        });
        parent.findViewById(R.id.btn_service_consult).setOnClickListener(x -> {
            if(Account.sharedAccount().isLogin()){
                startActivity(new Intent(getActivity(),ConsultActivity.class));
            }else{
                LaunchUtil.launchSubActivityForResult(this,LoginGlobalFragment.class,null,REQUEST_LOGIN_CONSULT);
            }
        });
        parent.findViewById(R.id.btn_service_complain).setOnClickListener(x -> {
            if(Account.sharedAccount().isLogin()){
                LaunchUtil.launchSubActivity(getActivity(),ComplainFragment.class,ComplainFragment.buildBundle(0L,true));
            }else{
                LaunchUtil.launchSubActivityForResult(this,LoginGlobalFragment.class,null,REQUEST_LOGIN_COMPLAIN);
            }
        });
    }
}
