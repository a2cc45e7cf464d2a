/*
 * Shows the configurations for the version and year chosen in the level step and passes the user's
 * choice on to the final step. onCreate builds a view model from the car info's mateId and year
 * and subscribes to the model's busy flag, data and errors. onCreateView binds the views and sets
 * a title from the version and year, then initListView starts a load or reuses data already
 * loaded. Tapping a configuration writes its periodMateId and name into the car info and replaces
 * this screen with the final fragment on the back stack.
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
import clc.lovingcar.models.entities.Configure;
import clc.lovingcar.models.entities.EntityCarInfo;
import clc.lovingcar.viewmodels.mine.MycarAddStyleViewModel;
import clc.lovingcar.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MycarAddStyleFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    @InjectView(R.id.list)
    ListView listView;
    StyleAdapter adapter;
    @InjectView(R.id.tv_title)
    TextView titleView;

    ProgressDialog progressDialog;

    EntityCarInfo entityCarInfo;
    MycarAddStyleViewModel viewModel;

    public static MycarAddStyleFragment newInstance(EntityCarInfo entityCarInfo) {
        MycarAddStyleFragment fragment = new MycarAddStyleFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, entityCarInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public MycarAddStyleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entityCarInfo = (EntityCarInfo) getArguments().getSerializable(ARG_PARAM1);
        }
        if (viewModel == null) {
            // mateId and year must already be set on the car info, as the level step does before
            // it creates this fragment; the view model and its subscriptions are created once per
            // instance.
            viewModel = new MycarAddStyleViewModel(entityCarInfo.mateId, entityCarInfo.year);
            // A true value opens a fresh loading dialog, and false dismisses the most recent one.
            viewModel.cmd_refresh.executing.subscribe(executing -> {
                if (executing) {
                    progressDialog = new ProgressDialog(getActivity(), "加载中…");
                    progressDialog.show();
                } else {
                    progressDialog.dismiss();
                }
            });
            // New data replaces the adapter's list; the adapter exists only after onCreateView has
            // called initListView.
            viewModel.data.whenAssigned.subscribe(brandListData -> {
                adapter.setDatas(brandListData);
                adapter.notifyDataSetChanged();
            });
            viewModel.cmd_refresh.errors.subscribe(throwable -> {
                // Exceptions show a generic network error toast, while other throwables show their
                // own message.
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
        View view = inflater.inflate(R.layout.fragment_mycar_add_style, null);
        ButterKnife.inject(this, view);
        //年份为空时只显示车型
        if (entityCarInfo.year.equals("")) {
            titleView.setText(entityCarInfo.version);
        } else {
            // For example, version "1.6L" and year "2015" give the title "1.6L-2015".
            titleView.setText(entityCarInfo.version + "-" + entityCarInfo.year);
        }
        initListView();
        return view;
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // An empty back stack closes the activity; otherwise one pop returns to the level list.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }
    private void initListView() {
        adapter = new StyleAdapter(getActivity());
        listView.setAdapter(adapter);
        // The chosen configuration's periodMateId and name are written into the same car info
        // object before it is handed to the final fragment; addToBackStack lets back return here.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            Configure configure = (Configure) adapter.getItem(i);
            entityCarInfo.periodmateId = configure.periodMateId;
            entityCarInfo.configure = configure.name;
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment, MycarAddFinalFragment.newInstance(entityCarInfo));
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });
        // A refresh runs only while no list has been assigned; when the view is rebuilt after
        // going back, the held list is shown without a new request.
        if (viewModel.data.get() == null) {
            viewModel.cmd_refresh.execute();
        } else {
            adapter.setDatas(viewModel.data.get());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * setDatas replaces the list reference without notifying, so callers follow it with
     * notifyDataSetChanged; every row reports id 0.
     */
    private class StyleAdapter extends BaseAdapter {
        private Context context;
        private List<Configure> configures;
        public StyleAdapter(Context context) {
            this.context = context;
            this.configures = new ArrayList<>();
        }
        @Override
        public int getCount() {
            return configures.size();
        }

        @Override
        public Object getItem(int i) {
            return configures.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused, and only its name text is rewritten.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_car_type, null);
            }
            Configure configure = (Configure) getItem(i);
            ((TextView) view.findViewById(R.id.tv_name)).setText(configure.name);
            return view;
        }

        public void setDatas(List<Configure> configures) {
            this.configures = configures;
        }
    }
}
