/*
 * Shows a pull-to-refresh, load-more list of shops for one service category chosen by the title
 * argument, optionally narrowed to a wash card's supplier. onCreate reads the arguments and may
 * swap in a supplier-specific load-more command. onCreateView builds the category's header, wires
 * the list and starts the first load. Sort clicks record a position and direction, which
 * refreshChoose maps to an order key for refreshDatas. Each refresh builds a fresh command whose
 * executing and errors streams drive the progress dialog and list state, while results reach the
 * adapter through the composites subscription made in the constructor.
 */
package clc.lovingcar.views.home;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cjk.rxframework.core.RxCommand;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Composite;
import clc.lovingcar.models.entities.Washcard;
import clc.lovingcar.subviews.SortButton;
import clc.lovingcar.subviews.SortGroup;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.subviews.pullToRefresh.PullToRefreshBase;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.viewmodels.home.ListViewModel;
import clc.lovingcar.views.LoginGlobalFragment;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.adapter.ShopListAdapter;

import java.util.List;

/**
 * 洗车/美容/保养/打蜡/贴膜 门店列表
 * 1.title: 洗车/美容/保养/打蜡/贴膜/选择服务区域
 * 2.头部为排序栏或助手入口
 * 3.右侧按钮:美容->美容助手界面;保养->保养助手界面(需登录);其他隐藏
 */
public class BeautyFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final int REQUEST_LOGIN_LIST = 10;
    @InjectView(R.id.list_service)
    PullToRefleshLoadmoreListView listView;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.btn_right)
    View btn_right;

    ShopListAdapter adapter;
    Washcard washcard;
    /**
     * vm is created with the fragment so the constructor can subscribe to its streams before any
     * view exists.
     */
    ListViewModel vm = new ListViewModel();
    private String _title = "美容";
    SortGroup mSortGroup;

    View headerView;
    private ProgressDialog progressDialog;
    /**
     * Index of the last clicked sort item; the default 0 matches the order key used for the first
     * load in onCreateView.
     */
    int currentPos;
    int currentState = -1;//记录当前选项的状态

    public BeautyFragment() {
        // Runs before onCreateView, so adapter is still null here. composites must not be assigned
        // until onCreateView has created the adapter.
        vm.composites.whenAssigned.subscribe(o -> {
            adapter.setDatas(washcard, o);
            adapter.notifyDataSetChanged();
        });
        initCmdLoadmore();
    }

    /**
     * 加载更多 初始化
     */
    private void initCmdLoadmore() {

        // Mirrors the load-more command's running state onto the list footer: true starts the
        // loading footer, false marks loading as finished.
        vm.cmd_loadmoreSellers.executing.subscribe(a -> {
            if (a) {
                listView.startLoadMore();
            } else {
                listView.loadmoreSuccuss();
            }

        });
        // Throwables that are Exceptions are shown as a network error; any other throwable with
        // the message "nomore" switches the footer to its no-more-data state, and anything else is
        // toasted with its own message.
        vm.cmd_loadmoreSellers.errors.subscribe(th -> {
            if (th instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else if (th.getMessage().equals("nomore")) {
                listView.nodataLoadMore();
            } else {
                Toast.makeText(getActivity(), th.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    public static BeautyFragment newInstance(String param1) {
        return newInstance(param1, null);
    }

    /**
     * The washcard is stored even when null, so onCreate can tell whether a supplier filter
     * applies.
     */
    public static BeautyFragment newInstance(String param1, Washcard washcard) {

        BeautyFragment fragment = new BeautyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putSerializable("washcard", washcard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            _title = getArguments().getString(ARG_PARAM1);
            washcard = (Washcard) getArguments().getSerializable("washcard");
            // With a wash card the load-more command is replaced by one scoped to the card's
            // supplier. initCmdLoadmore must run again because the subscriptions made in the
            // constructor belong to the replaced command.
            if (washcard != null) {
                vm.setSupplierid(washcard.supplierId);
                vm.cmd_loadmoreSellers = vm.initWashCardLoadMoreSellers();
                initCmdLoadmore();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_beauty, null);
        ButterKnife.inject(this, v);

        tv_title.setText(_title);
        // The title picks the header layout. A title matching no case leaves headerView null,
        // which skips the sort group and the initial load further down.
        switch (_title) {
            case "美容":
                headerView = inflater.inflate(R.layout.header_beauty, null);
                headerView.findViewById(R.id.header_beauty_title).setOnClickListener(v1 -> onBtnRight());
                break;
            case "选择服务区域":
                headerView = inflater.inflate(R.layout.bar_sort, null);
                ((TextView) headerView.findViewById(R.id.tx_first)).setText("离我最近");
                // Only "美容" and "保养" have an assistant screen in onBtnRight, so the right button
                // is hidden for the other titles.
                btn_right.setVisibility(View.GONE);
                break;
            case "保养":
                headerView = inflater.inflate(R.layout.header_maintain, null);
                headerView.findViewById(R.id.header_maintain_title).setOnClickListener(v1 -> onBtnRight());
                break;
            case "洗车":
            case "打蜡":
            case "贴膜":
                headerView = inflater.inflate(R.layout.bar_sort, null);
                btn_right.setVisibility(View.GONE);
                break;
        }

        listView.setRefleshLoadMoreEnable(true, true);
        listView.initView(headerView, null);//独立view从此注入
        adapter = new ShopListAdapter(getActivity(), vm);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(base -> {
            // The down state means ascending. Any other state, including -1 before the first sort
            // click, sorts descending. Passing true keeps the progress dialog hidden.
            refreshChoose(true, (currentState != -1 && currentState == SortButton.STATE_DOWN) ? "asc" : "desc");
        });
        // Load more is triggered when the last item becomes visible, and only if the list
        // currently allows it.
        listView.setOnLastItemVisibleListener(() -> {
            if (listView.canLoadMore())
                vm.cmd_loadmoreSellers.execute();

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerNum = listView.getRefreshableView().getHeaderViewsCount();
                // List positions count header views first, so a click is accepted only from
                // headerNum up to, but not including, the adapter's last position. With 1 header
                // and 10 adapter rows, positions 1 to 9 pass and map to composites 0 to 8.
                if (position >= headerNum && position < (headerNum + adapter.getCount() - 1)) // headerView && footView
                {

                    Composite composite = vm.composites.get().get(position - headerNum);
                    // Only shop entries open the detail screen; other composite types ignore the
                    // click.
                    if (composite.type == Composite.Type.SHOP) {
                        LaunchUtil.launchSubActivity(getActivity(), ShopDetailFragment.class, ShopDetailFragment.buildBundle(composite.seller));
                    }
                }
            }
        });

        if (headerView != null) {
            mSortGroup = (SortGroup) headerView.findViewById(R.id.group_sort);
            // Position and state are kept so that a later pull-to-refresh repeats the same sort.
            // The down state means ascending, any other state descending.
            mSortGroup.setOnItemClickListener((clickedView, pos, state) -> {
                currentPos = pos;
                currentState = state;
                refreshChoose((state == SortButton.STATE_DOWN) ? "asc" : "desc");
            });
            // The initial order key matches case 0 of refreshChoose, so the first load and a later
            // refresh at position 0 sort the same way.
            if (washcard != null) {//有washcard时默认按距离排序
                refreshDatas("distance", "desc");
            } else {
                refreshDatas("new", "desc");

            }

        }

        return v;
    }

    /**
     * 按当前排序项刷新
     *
     * @param turn
     */
    private void refreshChoose(String turn) {
        refreshChoose(false, turn);
    }

    private void refreshChoose(boolean isPull2Refresh, String turn) {
        // Positions other than 0, 1 and 2 trigger no refresh.
        switch (currentPos) {
            case 0://最新 或 距离(有washcard时)
                if (washcard != null) {
                    refreshDatas(isPull2Refresh, "distance", turn);
                } else {
                    refreshDatas(isPull2Refresh, "new", turn);
                }
                break;
            case 1://评价
                refreshDatas(isPull2Refresh, "review", turn);
                break;
            case 2://等级
                refreshDatas(isPull2Refresh, "lev", turn);
                break;
        }
    }

    private void refreshDatas(String order, String turn) {
        refreshDatas(false, order, turn);
    }

    private void refreshDatas(boolean isPullToRefresh, String order, String turn) {

        // "选择服务区域" lists the same shops as "洗车", so that title is sent as "洗车"; every other title
        // is passed through unchanged as the category.
        String title = _title.equals("选择服务区域") ? "洗车" : _title;
        RxCommand command =
                vm.cmd_refreshSellers(null, title, null, order, turn);

        // Each call builds and subscribes to a new command, so these handlers apply only to this
        // refresh. The progress dialog is shown on start and dismissed on finish unless the
        // refresh came from a pull. Either way, finishing closes the refresh header if it is open
        // and resets the load-more footer for the new list.
        command.executing.subscribe(x -> {
            if (x) {          //如果isPullToRefresh则不显示刷新的进度条
                if (!isPullToRefresh) {
                    progressDialog = new ProgressDialog(getActivity(), "加载中...");
                    progressDialog.show();
                }
            } else {
                if (!isPullToRefresh) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                listView.resetLoadMore();


            }
        });

        // Same error mapping as the load-more command in initCmdLoadmore.
        command.errors.subscribe(th -> {
            if (th instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else if (th.getMessage().equals("nomore")) {
                listView.nodataLoadMore();

            } else {
                Toast.makeText(getActivity(), th.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
        command.execute();
    }


    @OnClick(R.id.btn_left)
    public void onBtnLeft() {

        // With no back-stack entries the activity is closed; otherwise the most recent back-stack
        // transaction is reverted.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btn_right)
    public void onBtnRight() {
        // Also reached from the header title clicks set in onCreateView. Other titles fall through
        // and do nothing, since their right button is hidden.
        switch (_title) {
            case "美容":

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, new BeautyAssistFragment());
                // Adding the replacement to the back stack lets a later pop return to this list.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case "保养":
                // Without a login the login screen is opened and this call ends, so the user must
                // tap again after signing in.
                if (!Account.sharedAccount().isLogin()) {
                    LaunchUtil.launchSubActivity(getActivity(), LoginGlobalFragment.class, null
                    );
                    return;
                }
                FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                transaction2.replace(R.id.fragment, new MaintainAssistFragment());
                transaction2.addToBackStack(null);
                transaction2.commit();
                break;
        }


    }
}
