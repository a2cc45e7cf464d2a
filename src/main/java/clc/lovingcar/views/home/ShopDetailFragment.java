/*
 * Shows one seller's detail page: a header with image, score, address, phone, tags and an
 * expandable list of service items, above a list of sections filled by ShopDetailViewModel.
 * initContentView reads the seller from the arguments, builds the header, wires click handlers,
 * subscribes to both view models and only then runs their load commands, so the first results are
 * seen. Scoring and complaining need a login: without one, a login page is opened for a result,
 * and onActivityResult picks the action up again. The two service-item subscriptions are released
 * in onDestroyView.
 */
package clc.lovingcar.views.home;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cjk.rxframework.core.RxCommand;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Biz;
import clc.lovingcar.models.entities.EntityBook;
import clc.lovingcar.models.entities.EntityReview;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.subviews.IndicatorView;
import clc.lovingcar.subviews.NumIndicatorView;
import clc.lovingcar.subviews.ScoreView;
import clc.lovingcar.subviews.expander.LExpandableListView;
import clc.lovingcar.subviews.expander.LExpandableListViewAdapter;
import clc.lovingcar.subviews.pullToRefresh.AutoScrollViewpager;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.util.Strings;
import clc.lovingcar.viewmodels.ShopDetailViewModel;
import clc.lovingcar.viewmodels.home.BizListViewModel;
import clc.lovingcar.views.BaseTitleFragment;
import clc.lovingcar.views.LoginGlobalFragment;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.adapter.ShopDetailAdapter;
import clc.lovingcar.views.complain.ComplainFragment;
import clc.lovingcar.views.mine.BookCommentFragment;
import clc.lovingcar.views.mine.BookPayFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 门店详情
 */
public class ShopDetailFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * Holds the shop entity and the comment and complaint lists; each time its notification fires,
     * the header counts and the list adapter are refreshed.
     */
    private ShopDetailViewModel vm;
    private ShopDetailAdapter adapter;
    /**
     * A new dialog is made each time the refresh command starts, so this field holds the latest
     * one for dismissal.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the arguments in initContentView and used by the header, the title bar, every
     * click handler and both loads.
     */
    private Seller seller;
    private PullToRefleshLoadmoreListView pullToRefreshListView;
    private ListView listView;
    private TextView descBnt;
    private TextView comentBtn;
    private TextView complainBtn;
    private TextView scoreBtn;
    private AutoScrollViewpager imagePager;
    private NumIndicatorView numIndicatorView;
    private ImageView imageShop;
    private View btnPhone;

    private TextView shopName;
    private TextView shopLabel;
    private TextView commitCount;
    private View projectContainer;
    private LExpandableListView projectListView;
    private ProjectListAdapter projectListAdapter;
    private BizListViewModel bizViewModel;
    /**
     * Kept so onDestroyView can end these two subscriptions.
     */
    private Subscription bizErrorSubscription;
    private Subscription bizAssignSubscription;

    /**
     * Request codes tell onActivityResult which login request came back: this one resumes scoring,
     * the next one resumes a complaint.
     */
    private final static int REQUEST_LOGIN_COMMENT = 16;
    private final static int REQUEST_LOGIN_COMPLAIN = 32;

    /**
     * Stores the seller under the "seller" key that initContentView reads back, so Seller has to
     * be Serializable.
     */
    public static Bundle buildBundle(Seller seller) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("seller", seller);
        return bundle;
    }

    @Override
    public int initTitleLayoutId() {
        return R.layout.navigation_right_text;
    }

    @Override
    public View initContentView(LayoutInflater inflater) {
        // Must come first, because initHeaderView and updateImagePager read the seller.
        seller = (Seller) getArguments().getSerializable("seller");
        View view = inflater.inflate(R.layout.fragment_shop_detial, null);
        descBnt = (TextView) view.findViewById(R.id.btn_desc);
        comentBtn = (TextView) view.findViewById(R.id.btn_comment);
        complainBtn = (TextView) view.findViewById(R.id.btn_complains);
        scoreBtn = (TextView) view.findViewById(R.id.btn_score);
        pullToRefreshListView = (PullToRefleshLoadmoreListView) view.findViewById(R.id.list);
        // The inner ListView is used for jumping to section titles and for relayout after the
        // service items load.
        listView = pullToRefreshListView.getRefreshableView();
        // Pull-to-refresh and load-more are both off, so the page loads its data only once here.
        pullToRefreshListView.setRefleshLoadMoreEnable(false, false);

        adapter = new ShopDetailAdapter(getActivity());
        pullToRefreshListView.setAdapter(adapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_shop_detail, null);
        pullToRefreshListView.initView(headerView, null, true);
        // Has to run before initListener, since btnPhone is only found inside the header.
        initHeaderView(headerView);

        initListener();
        // The seller id is a string; a non-numeric id throws NumberFormatException here.
        vm = new ShopDetailViewModel(Integer.valueOf(seller.id));
        vm.notification.whenAssigned.subscribe(it -> {
            int commentCount = 0;
            if (vm.shopEntity.comments != null){
                commentCount = vm.shopEntity.comments.size();
            }

            // The header count, the comment button and the complaint button all take their numbers
            // from the list counts held by the view model.
            commitCount.setText("共有" + vm.commentList.count + "位车主点评");
            comentBtn.setText("累计评论(" + vm.commentList.count + ")");
            complainBtn.setText("投诉记录(" + vm.complainList.count + ")");
            adapter.setData(vm.shopEntity);
            adapter.notifyDataSetChanged();
        });

        // True while the refresh runs: a fresh dialog is shown; false dismisses it.
        vm.cmdRefresh.executing.subscribe(busy -> {
            if (busy) {
                progressDialog = new ProgressDialog(getActivity(), "加载中…");
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });

        vm.cmdRefresh.errors.subscribe(e -> {
            // Any Exception shows the generic network-error toast; other Throwables show their own
            // message.
            if (e instanceof Exception)
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        });

        // Run after all subscriptions are in place so its results and errors reach them.
        vm.cmdRefresh.execute();

        projectListAdapter = new ProjectListAdapter(getActivity());
        projectListView.setAdapter(projectListAdapter);

        bizViewModel = new BizListViewModel();
        // The same string id is parsed again, this time as a Long, for the service-item load.
        RxCommand cmd_loadBiz = bizViewModel.cmd_loadAllServiceItems(Long.valueOf(seller.id));

        // A failed load hides the whole project section.
        bizErrorSubscription = cmd_loadBiz.errors.subscribe(throwable -> {
            projectContainer.setVisibility(View.GONE);
        });

        bizAssignSubscription = bizViewModel.serviceItems.whenAssigned.subscribe(bizs -> {
            // An empty result hides the project section, but the list is still handed to the
            // adapter.
            if (bizs == null || bizs.size() == 0) {
                projectContainer.setVisibility(View.GONE);
            }
            projectListAdapter.setProjects(bizs, seller);
            // The adapter is set again after its data changes so the expandable list rebuilds, and
            // the outer list lays out again because the header holding it has changed.
            projectListView.setAdapter(projectListAdapter);
            listView.requestLayout();
        });

        // Executed only after both subscriptions exist.
        cmd_loadBiz.execute();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the two service-item subscriptions are released here.
        bizErrorSubscription.unsubscribe();
        bizAssignSubscription.unsubscribe();
    }

    private void initHeaderView(View headerView) {
        ScoreView scoreView = (ScoreView) headerView.findViewById(R.id.widget_score);
        TextView placeView = (TextView) headerView.findViewById(R.id.tx_place);
        TextView telView = (TextView) headerView.findViewById(R.id.tx_tel);
        TextView distanceView = (TextView) headerView.findViewById(R.id.tx_distance);
        btnPhone = headerView.findViewById(R.id.btn_phone);
        shopName = (TextView) headerView.findViewById(R.id.tx_shop_name);
        shopLabel = (TextView) headerView.findViewById(R.id.tx_shop_label);
        imageShop = (ImageView) headerView.findViewById(R.id.image_default);
        imagePager = (AutoScrollViewpager) headerView.findViewById(R.id.image_shop);
        numIndicatorView = (NumIndicatorView) headerView.findViewById(R.id.num_indivator);
        IndicatorView indicatorView = (IndicatorView) headerView.findViewById(R.id.guide_indicator);
        // Ties the dot indicator to the pager's pages.
        imagePager.addIndicatorView(indicatorView);

        // Pager positions start at 0 and the counter at 1, so page 0 shows 1.
        imagePager.setOnPageChangeListener(position -> {
            numIndicatorView.setCurrentPosition(position + 1);
        });

        // Needs imageShop, imagePager and numIndicatorView, which are all found just above.
        updateImagePager();

        commitCount = (TextView) headerView.findViewById(R.id.commit_count_num);
        projectContainer = headerView.findViewById(R.id.container_project);
        projectListView = (LExpandableListView) headerView.findViewById(R.id.list_project);


        // Example: a score of "4.65" gives floor 4 filled stars and, rounded half up to one
        // decimal with BigDecimal, the text 4.7. A non-numeric score throws.
        if (!Strings.isEmpty(seller.score)) {
            double score = Double.valueOf(seller.score);
            int scoreInt = (int) Math.floor(score);
            double scoreOne = new BigDecimal(seller.score).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            scoreView.setSelectCount(scoreInt);
            scoreView.setScoreText(scoreOne);
        }
        distanceView.setText(seller.location);
        placeView.setText(seller.address);
        telView.setText("电话:" + seller.phone);
        shopName.setText(seller.name == null ? "" : seller.name);
        // Both ASCII and full-width commas become spaces, so "a,b，c" shows as "a b c".
        shopLabel.setText(seller.tags == null ? "" : seller.tags.replace(",", " ").replace("，", " "));
    }

    /**
     * Only the seller's single image is used: the pager gets a one-item list and the counter reads
     * 1 of 1. Without an image, the placeholder shows and the pager turns invisible, which keeps
     * its space.
     */
    private void updateImagePager() {
        if (seller != null && seller.img != null) {
            imageShop.setVisibility(View.GONE);
            imagePager.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            list.add(seller.img);
            numIndicatorView.setCount(1);
            imagePager.init(getActivity(), list, 0);
            numIndicatorView.setCurrentPosition(1);
        } else {

            imageShop.setVisibility(View.VISIBLE);
            imagePager.setVisibility(View.INVISIBLE);
        }
    }

    private void initListener() {
        scoreBtn.setOnClickListener(this);
        complainBtn.setOnClickListener(this);
        comentBtn.setOnClickListener(this);
        descBnt.setOnClickListener(this);
        btnPhone.setOnClickListener(this);
        pullToRefreshListView.setOnItemClickListener((adapterView, itemView, position, id) -> {
            // the first two rows belong to the header
            if (position < 2) return;
            // Row positions are shifted past the header to get adapter indexes. The "more" rows
            // open the purchase, comment and complaint detail pages; any other type does nothing.
            switch (adapter.getType(position - 2)) {
                case ShopDetailAdapter.TYPE_MORE_PURHCASE:
                    LaunchUtil.launchSubActivity(getActivity(), PurchaseDetailFragment.class, PurchaseDetailFragment.buildeBundle(seller));
                    break;
                case ShopDetailAdapter.TYPE_MORE_COMENT:
                    LaunchUtil.launchSubActivity(getActivity(), CommentDetailFragment.class, CommentDetailFragment.buidleBundle(seller));
                    break;
                case ShopDetailAdapter.TYPE_MORE_COMPLAIN:
                    LaunchUtil.launchSubActivity(getActivity(), ComplainDetailFragment.class, ComplainDetailFragment.buildeBundle(seller));
                    break;
            }
        });
    }


    @Override
    public void setTitleBar() {
        // The title is the seller's name, and the right-hand button becomes the complaint entry.
        getTitleBar().titleView.setText(seller.name);
        ((TextView) (getTitleBar().rightBtn)).setText("投诉");
        // Not logged in: the login page opens for a result with REQUEST_LOGIN_COMPLAIN, and
        // onActivityResult then opens the complaint page.
        getTitleBar().rightBtn.setOnClickListener(view -> {
            if (!Account.sharedAccount().isLogin()) {
                LaunchUtil.launchSubActivityForResult(ShopDetailFragment.this, LoginGlobalFragment.class, null, REQUEST_LOGIN_COMPLAIN);
            } else {
                LaunchUtil.launchSubActivity(getActivity(), ComplainFragment.class, ComplainFragment.buildBundle(Long.valueOf(seller.id), true));
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login that a button asked for, that button's action goes on.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN_COMPLAIN) {
            LaunchUtil.launchSubActivity(getActivity(), ComplainFragment.class, ComplainFragment.buildBundle(Long.valueOf(seller.id), true));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN_COMMENT) {
            // Reuses the score button's handler. Once the login is reported, it takes the
            // logged-in branch and opens the review page.
            onClick(scoreBtn);
        }
    }

    @Override
    public void onReleaseView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_desc: //简介
                // Scrolls the list so the description section's title row is at the top.
                listView.setSelection(adapter.getTitlePosition(ShopDetailAdapter.TYPE_TITLE_DESC));
                break;
            case R.id.btn_comment: //评论
                int position1 = adapter.getTitlePosition(ShopDetailAdapter.TYPE_TITLE_COMMENT);
                // A title position of 1 leaves the list where it is; any other position scrolls to
                // that title.
                if (position1 != 1) {
                    listView.setSelection(position1);
                }
                break;
            case R.id.btn_complains: //投诉
                int position2 = adapter.getTitlePosition(ShopDetailAdapter.TYPE_TITLE_COMPLAIN);
                if (position2 != 1) {
                    listView.setSelection(position2);
                }
                break;
            case R.id.btn_score: //打分
                if (!Account.sharedAccount().isLogin()) {
                    // Opened for a result so a successful login can reopen scoring through
                    // onActivityResult.
                    LaunchUtil.launchSubActivityForResult(ShopDetailFragment.this, LoginGlobalFragment.class, null, REQUEST_LOGIN_COMMENT);
                } else {
                    // The review starts with type 0 and the shop's logo, id and name. It replaces
                    // the fragment in R.id.fragment and is added to the back stack, so Back
                    // returns to this page.
                    EntityReview entityReview = new EntityReview();
                    entityReview.type = 0;
                    entityReview.shopLogo = seller.img;
                    entityReview.shopId = Long.valueOf(seller.id);
                    entityReview.shopName = seller.name;
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment, BookCommentFragment.newInstance(entityReview));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            case R.id.btn_phone://打电话
                // Dials only when a phone number exists; otherwise a toast says there is no
                // number.
                if (seller != null && !Strings.isEmpty(seller.phone)) {
                    LaunchUtil.launchPhone(getActivity(), seller.phone);
                } else {
                    Toast.makeText(getActivity(), "暂无号码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Feeds the LExpandableListView: it supplies the item rows, how many show before expanding,
     * and a footer that serves as the expand button. The footer shows a progress view until
     * setProjects delivers items.
     */
    static class ProjectListAdapter implements LExpandableListViewAdapter {

        private Activity context;
        private List<Biz> projects;
        private View footer;
        private View footerProgress;
        private View footerText;
        private Seller seller;

        public ProjectListAdapter(Activity context) {
            this.context = context;
            footer = LayoutInflater.from(context).inflate(R.layout.footer_service_item, null);
            footerProgress = footer.findViewById(R.id.footer_progress);
            footerText = footer.findViewById(R.id.footer_text);

            // Starting state while loading: progress shown, text hidden but keeping its space.
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.INVISIBLE);
            projects = new ArrayList<>();
            // Empty placeholders until setProjects supplies the real list and seller.
            seller = new Seller();
        }

        @Override
        public void onItemLeft(int left) {
            // A left count of 3 shows an underlined "更多服务(3)"; zero or less shows the underlined
            // collapse label instead.
            if (left > 0) {
                ((TextView) footer.findViewById(R.id.text)).setText(Html.fromHtml("<u>更多服务(" + left + ")</u>"));
            } else {
                ((TextView) footer.findViewById(R.id.text)).setText(Html.fromHtml("<u>收起服务</u>"));
            }
        }

        @Override
        public int getRaiseItem() {
            // Four items show before expanding; setProjects hides the footer when there are four
            // or fewer.
            return 4;
        }

        @Override
        public View getExpandButton() {
            return footer;
        }

        @Override
        public int getTotalItem() {
            return projects.size();
        }

        @Override
        public View getView(int position, View convertView) {
            // A new row is inflated for every call; convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.item_project_shop, null);
            Biz project = projects.get(position);
            ((TextView) view.findViewById(R.id.text_content)).setText(project.bizName);
            ((TextView) view.findViewById(R.id.text_money)).setText(String.format("%.1f", Float.valueOf(project.currentPrice)));
            view.findViewById(R.id.btn_book).setOnClickListener(v -> {
                // Unlike the page's other buttons, the login here is not started for a result, so
                // booking does not resume after logging in.
                if (!Account.sharedAccount().isLogin()) {
                    LaunchUtil.launchSubActivity(context, LoginGlobalFragment.class, null);
                } else {
                    // The booking carries the tapped item, the seller passed to setProjects and
                    // pay mode 18, and the pay page replaces this one on the back stack.
                    EntityBook entityBook = new EntityBook();
                    entityBook.biz = project;
                    entityBook.seller = seller;
                    entityBook.paymode = 18;
                    BookPayFragment bookPayFragment = BookPayFragment.newInstance(entityBook);
                    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment, bookPayFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
            return view;
        }

        public void setProjects(List<Biz> projects, Seller seller) {
            // The given list is stored as is and replaces the current one.
            this.projects = projects;
            this.seller = seller;
            // Once items exist, the footer swaps its progress view for its text.
            if (projects.size() > 0) {
                footerProgress.setVisibility(View.INVISIBLE);
                footerText.setVisibility(View.VISIBLE);
            }
            // Example: 4 items leaves no footer; 5 items shows it so the list can expand.
            if (projects.size() <= getRaiseItem()) {
                footer.setVisibility(View.GONE);
            } else {
                footer.setVisibility(View.VISIBLE);
            }
        }
    }

}
