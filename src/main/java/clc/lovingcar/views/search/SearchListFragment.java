/*
 * Shows search results in a load-more list fed by a ListViewModel, whose composites fill a
 * ShopListAdapter. The constructor subscribes to the view model's list and its load-more command.
 * Those callbacks use adapter and listView, which are set only in onCreateView. onCreate copies
 * type, keyword and region from the arguments, and every refresh reuses them. onCreateView adds a
 * sort bar header and starts the first load; sort choices and reaching the list end issue further
 * commands.
 */
package clc.lovingcar.views.search;

import android.app.Fragment;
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
import clc.lovingcar.models.entities.Composite;
import clc.lovingcar.subviews.SortButton;
import clc.lovingcar.subviews.SortGroup;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.viewmodels.home.ListViewModel;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.adapter.ShopListAdapter;
import clc.lovingcar.views.home.ShopDetailFragment;

import java.util.List;

public class SearchListFragment extends Fragment
{
    @InjectView(R.id.list_service)
    PullToRefleshLoadmoreListView listView;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.btn_right)
    View btn_right;

    View headerView;
    SortGroup mSortGroup;
    ShopListAdapter adapter;
    /**
     * Created together with the fragment so the constructor can subscribe to it before any view
     * exists.
     */
    ListViewModel viewModel = new ListViewModel();

    private ProgressDialog progressDialog;

    private static String ARG_PARAM1 = "param1";
    private static String ARG_PARAM2 = "param2";
    private static String ARG_PARAM3 = "param3";
    /**
     * Copied from the arguments in onCreate; these stay null when no arguments were set.
     */
    Integer keywordType;
    String keyword;
    String region;


    public SearchListFragment()
    {
        // Each list assigned to composites replaces the adapter's data and redraws the list.
        viewModel.composites.whenAssigned.subscribe(list ->
        {
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        });

        // While load-more runs, the list shows its loading state; when it stops, the load is
        // marked successful.
        viewModel.cmd_loadmoreSellers.executing.subscribe(loading ->
        {
            if (loading)
            {
                listView.startLoadMore();
            } else
            {
                listView.loadmoreSuccuss();
            }
        });

        // An Exception gives a network error toast. A "nomore" message marks the list as out of
        // data. Any other message is shown as it is, the same mapping refreshDatas uses.
        viewModel.cmd_loadmoreSellers.errors.subscribe(o ->
        {
            if (o instanceof Exception)
            {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else if (o.getMessage().equals("nomore"))
            {
                listView.nodataLoadMore();
            } else
            {
                Toast.makeText(getActivity(), o.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static SearchListFragment newInstance(Integer keywordType, String keyword, String region)
    {
        SearchListFragment fragment = new SearchListFragment();
        Bundle args = new Bundle();

        // A null type is stored as 1, matching SearchListActivity's default.
        if (keywordType == null)
        {
            args.putInt(ARG_PARAM1, 1);
        } else
        {
            args.putInt(ARG_PARAM1, keywordType);
        }
        args.putString(ARG_PARAM2, keyword);
        args.putString(ARG_PARAM3, region);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // getInt returns 0 for a missing key, but newInstance always writes this key.
            keywordType = getArguments().getInt(ARG_PARAM1);
            keyword = getArguments().getString(ARG_PARAM2);
            region = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_beauty, null);
        ButterKnife.inject(this, view);

        tv_title.setText(keyword);

        headerView = inflater.inflate(R.layout.bar_sort, null);
        btn_right.setVisibility(View.GONE);

        // Pull-to-refresh is off and load-more is on, which is why the refresh listener below is
        // empty.
        listView.setRefleshLoadMoreEnable(false, true);
        listView.initView(headerView, null);

        adapter = new ShopListAdapter(getActivity(), viewModel);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(base ->
        {

        });

        listView.setOnLastItemVisibleListener(() ->
        {
            if (listView.canLoadMore())
                viewModel.cmd_loadmoreSellers.execute();
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Positions count header rows first, so the data index is i minus headerNum. For
                // example, with 1 header and 10 adapter items, positions 1 to 9 open items 0 to 8,
                // and position 10 falls outside the bound.
                int headerNum = listView.getRefreshableView().getHeaderViewsCount();
                if (i >= headerNum && i < adapter.getCount() + headerNum - 1)
                {
                    Composite composite = viewModel.composites.get().get(i - headerNum);
                    // Only shop entries open the detail screen; other entry types do nothing.
                    if (composite.type == Composite.Type.SHOP)
                    {

                        LaunchUtil.launchSubActivity(getActivity(), ShopDetailFragment.class,
                                ShopDetailFragment.buildBundle(composite.seller));

                    }
                }
            }
        });

        //排序组件的筛选项点击，重新加载数据
        mSortGroup = (SortGroup) headerView.findViewById(R.id.group_sort);
        mSortGroup.setOnItemClickListener((x, pos, state) ->
        {
            // The down state means ascending; any other state gives descending.
            String turn = state == SortButton.STATE_DOWN ? "asc" : "desc";

            // Positions 0, 1 and 2 map to the orders new, review and lev. For example, tapping
            // position 1 in the down state refreshes with review and asc. Other positions are
            // ignored.
            switch (pos)
            {
                case 0:
                    refreshDatas("new", turn);
                    break;
                case 1:
                    refreshDatas("review", turn);
                    break;
                case 2:
                    refreshDatas("lev", turn);
                    break;
            }
        });

        // The first load lists the newest entries in descending order.
        refreshDatas("new", "desc");

        return view;
    }

    private void refreshDatas(String order, String turn)
    {
        // A new command is built on each refresh with the stored type, keyword and region. Its
        // subscriptions are attached before execute so that no state change is missed.
        RxCommand cmd_refresh = viewModel.cmd_refreshSellers(keywordType, keyword, region, order, turn);
        cmd_refresh.executing.subscribe(loading ->
        {
            if (loading)
            {
                // A dialog is created each time loading starts and dropped when it ends. The end
                // branch also resets the list's load-more state, so paging starts over for the new
                // order.
                progressDialog = new ProgressDialog(getActivity(), "加载中...");
                progressDialog.show();
            } else
            {
                progressDialog.dismiss();
                progressDialog = null;
                listView.resetLoadMore();
            }
        });
        cmd_refresh.errors.subscribe(o ->
        {
            if (o instanceof Exception)
            {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else if (o.getMessage().equals("nomore"))
            {
                listView.nodataLoadMore();
            } else
            {
                Toast.makeText(getActivity(), o.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        cmd_refresh.execute();
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft()
    {
        // With nothing on the back stack the whole activity closes; otherwise only the top entry
        // is popped.
        if (getFragmentManager().getBackStackEntryCount() == 0)
            getActivity().finish();
        else
            getFragmentManager().popBackStack();
    }

}
