/*
 * Shows the versions for the car factory chosen earlier and passes the user's choice on to the
 * style step. onCreate reads the car info from the arguments, builds a view model keyed by its
 * factoryId, and subscribes to the model's busy flag, data and errors. onCreateView binds the
 * views and sets the title, then initListView either starts a load or shows data already held. A
 * tapped row writes its version, mateId and year into the car info and replaces this screen with
 * the style fragment on the back stack.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.EntityCarInfo;
import clc.lovingcar.models.entities.Version;
import clc.lovingcar.viewmodels.mine.MycarAddLevelViewModel;
import clc.lovingcar.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MycarAddLevelFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @InjectView(R.id.list)
    ListView listView;
    LevelAdapter adapter;
    @InjectView(R.id.tv_title)
    TextView titleView;

    ProgressDialog progressDialog;

    EntityCarInfo entityCarInfo;
    MycarAddLevelViewModel viewModel;

    /**
     * The car info is stored as a Serializable under ARG_PARAM1, and onCreate reads it back; code
     * later in this class expects it to be present.
     */
    public static MycarAddLevelFragment newInstance(EntityCarInfo entityCarInfo) {
        MycarAddLevelFragment fragment = new MycarAddLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, entityCarInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public MycarAddLevelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entityCarInfo = (EntityCarInfo) getArguments().getSerializable(ARG_PARAM1);
        }
        // The view model and its three subscriptions are made once per fragment instance, so a
        // rebuilt view reuses the loaded data instead of subscribing again.
        if (viewModel == null) {
            viewModel = new MycarAddLevelViewModel(entityCarInfo.factoryId);
            // A true value opens a new loading dialog and false dismisses the latest one, which
            // assumes each false follows a true.
            viewModel.cmd_refresh.executing.subscribe(executing -> {
                if (executing) {
                    progressDialog = new ProgressDialog(getActivity(), "加载中…");
                    progressDialog.show();
                } else {
                    progressDialog.dismiss();
                }
            });
            // Each assigned list replaces the adapter's data, which relies on data arriving only
            // after onCreateView has created the adapter in initListView.
            viewModel.data.whenAssigned.subscribe(brandListData -> {
                adapter.setDatas(brandListData);
                adapter.notifyDataSetChanged();
            });
            viewModel.cmd_refresh.errors.subscribe(throwable -> {
                // Any Exception is shown as a generic network error toast, while other throwables,
                // such as Errors, show their own message.
                if (throwable instanceof Exception) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mycar_add_level, null);
        ButterKnife.inject(this, view);
        titleView.setText(entityCarInfo.factory);
        initListView();
        return view;
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // With an empty back stack, back closes the whole activity; otherwise it pops one entry,
        // returning to the screen that pushed this one.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }
    private void initListView() {
        adapter = new LevelAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            Version version = (Version) adapter.getItem(i);
            entityCarInfo.version =version.version;
            entityCarInfo.mateId = version.mateId;
            entityCarInfo.year = version.year;
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment, MycarAddStyleFragment.newInstance(entityCarInfo));
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });
        // Null data means nothing has been loaded yet, so a refresh starts; after returning from
        // the style step the view is rebuilt, but the view model's list is shown again without a
        // new request.
        if (viewModel.data.get() == null) {
            viewModel.cmd_refresh.execute();
        } else {
            adapter.setDatas(viewModel.data.get());
            adapter.notifyDataSetChanged();
        }
    }

    private class LevelAdapter extends BaseAdapter {
        private Context context;
        private List<Version> versions;
        public LevelAdapter(Context context) {
            this.context = context;
            this.versions = new ArrayList<>();
        }
        @Override
        public int getCount() {
            return versions.size();
        }

        @Override
        public Object getItem(int i) {
            return versions.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_car_type, null);
            }
            Version level = (Version) getItem(i);
            // Rows read version-year, so "1.6L" and "2015" give "1.6L-2015"; an empty year shows
            // only the version.
            if (!level.year.equals("")) {
                ((TextView) view.findViewById(R.id.tv_name)).setText(level.version + "-" + level.year);
            } else {
                ((TextView) view.findViewById(R.id.tv_name)).setText(level.version);
            }
            return view;
        }

        public void setDatas(List<Version> versions) {
            this.versions = versions;
        }
    }
}
