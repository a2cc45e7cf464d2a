/*
 * Shows the factories of one car brand as a list and passes the chosen one on to the level step.
 * The car info arrives through the arguments, and its brand id seeds a view model whose refresh
 * command reports busy state, results and errors to this fragment. initListView either starts a
 * refresh or reuses data already loaded. A tapped row writes its factory into the same car info
 * before this fragment is replaced on the back stack.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.EntityCarInfo;
import clc.lovingcar.models.entities.Factory;
import clc.lovingcar.viewmodels.mine.MycarAddTypeViewModel;
import clc.lovingcar.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MycarAddTypeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    @InjectView(R.id.list)
    ListView listView;
    @InjectView(R.id.tv_title)
    TextView titleView;
    EntityCarInfo entityCarInfo;
    TypeAdapter adapter;
    MycarAddTypeViewModel viewModel;
    ProgressDialog progressDialog;

    public MycarAddTypeFragment() {
    }

    /**
     * The car info is stored as a Serializable argument, so onCreate can read it back through
     * getArguments.
     */
    public static MycarAddTypeFragment newInstance(EntityCarInfo entityCarInfo) {
        MycarAddTypeFragment fragment = new MycarAddTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, entityCarInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entityCarInfo = (EntityCarInfo) getArguments().getSerializable(ARG_PARAM1);
        }
        // The null check keeps one view model and one set of subscriptions for each fragment
        // instance.
        if (viewModel == null) {
            viewModel = new MycarAddTypeViewModel(entityCarInfo.brandId);
            //加载状态订阅
            viewModel.cmd_refresh.executing.subscribe(aBoolean -> {
                // True shows a new dialog, and false dismisses the dialog made by the last true,
                // so the busy flag must turn on before it turns off.
                if (aBoolean) {
                    progressDialog = new ProgressDialog(getActivity(), "加载中…");
                    progressDialog.show();
                } else {
                    progressDialog.dismiss();
                }
            });
            //加载完成订阅
            viewModel.data.whenAssigned.subscribe(brandListData -> {
                adapter.setDatas(brandListData);
                adapter.notifyDataSetChanged();
            });
            // Any Exception gets a generic network-error toast, while any other Throwable shows
            // its own message.
            viewModel.cmd_refresh.errors.subscribe(throwable -> {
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
        View view = inflater.inflate(R.layout.fragment_mycar_add_type, null);
        // Injection fills titleView and listView from this view, so it must run before they are
        // used below.
        ButterKnife.inject(this, view);
        titleView.setText(entityCarInfo.brand);
        initListView();
        return view;
    }

    private void initListView() {
        adapter = new TypeAdapter(getActivity());
        listView.setAdapter(adapter);
        // A tap copies the factory's name and id into the car info, then puts the level fragment
        // in the R.id.fragment container. Adding the transaction to the back stack lets back
        // return to this list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Factory brandListData = (Factory) adapter.getItem(position);
            entityCarInfo.factory = brandListData.name;
            entityCarInfo.factoryId = brandListData.id;
            FragmentTransaction f = getFragmentManager().beginTransaction();
            f.replace(R.id.fragment, MycarAddLevelFragment.newInstance(entityCarInfo));
            f.addToBackStack(null);
            f.commit();
        });
        //加载
        if (viewModel.data.get() == null) {
            // With no data yet, a refresh runs and the whenAssigned subscription fills the
            // adapter. Otherwise the cached list is shown at once, as when the view is rebuilt.
            viewModel.cmd_refresh.execute();
        } else {
            adapter.setDatas(viewModel.data.get());
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // With an empty back stack there is no earlier fragment, so the activity closes; otherwise
        // the last transaction is undone.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private class TypeAdapter extends BaseAdapter {
        private Context context;
        private List<Factory> datas = new ArrayList<>();

        public TypeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type, null);
            }
            Factory factory = (Factory) getItem(position);
            ((TextView) (convertView.findViewById(R.id.tv_name))).setText(factory.name);
            return convertView;
        }

        /**
         * This swaps the list reference without notifying the list view, so callers must call
         * notifyDataSetChanged afterwards.
         */
        public void setDatas(List<Factory> datas) {
            this.datas = datas;
        }
    }

}
