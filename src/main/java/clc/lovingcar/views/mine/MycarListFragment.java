/*
 * Shows the user's cars in a list where each row can be opened, deleted or set, and a new car can
 * be added. The constructor subscribes to the view model's refresh, delete and set commands. Each
 * command's executing signal shows or dismisses a progress dialog, and its errors become toasts. A
 * successful delete or set runs another refresh. Refreshed data is copied into the shared
 * account's car list and then into the adapter. The adapter is created only in onCreateView, which
 * also starts the first refresh, so refresh results are expected only after the view exists.
 */
package clc.lovingcar.views.mine;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.viewmodels.mine.MycarListViewModel;
import clc.lovingcar.views.AlertDialog;
import clc.lovingcar.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车型.
 */
public class MycarListFragment extends Fragment {
    MycarListViewModel viewModel = new MycarListViewModel();
    /**
     * Request code for the add-car activity; onActivityResult does not check it.
     */
    private static final int ADD_REQUEST_CODE = 0x10;

    @InjectView(R.id.list)
    ListView carListView;
    CarAdapter adapter;
    /**
     * One dialog field serves all three commands: each start replaces it with a new dialog, and
     * each end dismisses whichever dialog was created last.
     */
    ProgressDialog progressDialog;

    public MycarListFragment() {
        // Subscribed in the constructor, before the fragment is attached, but getActivity() is
        // only read when a signal fires, so commands must run while attached.
        viewModel.cmd_refresh.executing.subscribe(aBoolean -> {
            if (aBoolean) {
                progressDialog = new ProgressDialog(getActivity(),"加载中…");
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });
        viewModel.data.whenAssigned.subscribe(cars -> {
            Account.sharedAccount().carList.set(cars);
            adapter.setDatas(cars);
            adapter.notifyDataSetChanged();
        });
        viewModel.cmd_refresh.errors.subscribe(throwable -> {
            // Any Exception subclass shows a generic network message; other Throwables, such as
            // Errors, show their own message.
            if (throwable instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        viewModel.cmd_delete.executing.subscribe(aBoolean -> {
            if (aBoolean) {
                progressDialog = new ProgressDialog(getActivity(), "正在删除…");
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });
        viewModel.cmd_delete.errors.subscribe(throwable -> {
            if (throwable instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Reloads after a delete so the list and the account's car list drop the removed car.
        viewModel.deleteSuccess.whenAssigned.subscribe(aVoid -> {
            viewModel.cmd_refresh.execute();
        });
        viewModel.cmd_set.executing.subscribe(aBoolean -> {
            if (aBoolean) {
                progressDialog = new ProgressDialog(getActivity(), "设置中…");
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });
        viewModel.cmd_set.errors.subscribe(throwable -> {
            if (throwable instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        viewModel.setSuccess.whenAssigned.subscribe(aVoid -> {
            viewModel.cmd_refresh.execute();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycar, container, false);
        // Injection must come before initListView, which uses carListView.
        ButterKnife.inject(this, view);
        initListView();
        return view;
    }


    private void initListView() {
        adapter = new CarAdapter(getActivity());
        carListView.setAdapter(adapter);
        viewModel.cmd_refresh.execute();
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // If the back stack is empty, for example on the first screen, the host activity closes;
        // otherwise the pop returns from a record fragment pushed by a row's btn_car.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btn_right)
    public void onBtnRight() {
        startActivityForResult(new Intent(getActivity(), MycarAddActivity.class), ADD_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a started activity triggers a refresh, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {// 添加我的车型成功
            viewModel.cmd_refresh.execute();
        }
    }

    class CarAdapter extends BaseAdapter {
        private List<Car> cars;
        private Context context;

        public CarAdapter(Context context) {
            this.context = context;
            cars = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public Object getItem(int i) {
            return cars.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is passed in, so every field and listener below must
            // be set again for the new position.
            if (null == view) {
                view = LayoutInflater.from(context).inflate(R.layout.item_mine_car, null);
            }
            // The footer is hidden on the first row only; both branches are needed because a
            // recycled row keeps the visibility from its last position.
            if (i == 0) {
                view.findViewById(R.id.bar_footer).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.bar_footer).setVisibility(View.VISIBLE);
            }

            final Car car = (Car) getItem(i);
            ((TextView) view.findViewById(R.id.tv_car_name)).setText(car.autoName);
            ((TextView) view.findViewById(R.id.tv_car_content)).setText(car.carName);
            ImageLoaderUtil.setImage(car.logo, (ImageView) view.findViewById(R.id.image_car), R.mipmap.ic_car_default);

            // Opens the record screen inside R.id.fragment and adds it to the back stack, so
            // onBtnLeft pops back to this list.
            view.findViewById(R.id.btn_car).setOnClickListener(view1 -> {
                // 跳转到我的车型页，加载fragment
                MycarRecordFragment recordFragment = MycarRecordFragment.newInstance(car);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, recordFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            });
            // The delete and set handlers look up getItem(pos) when they are clicked or confirmed,
            // so they act on whatever car holds that position in the list at that moment.
            final int pos = i;
            view.findViewById(R.id.btn_delete).setOnClickListener(view1 -> {
                // 弹出dialog，提示是否需要删除车型
                final AlertDialog dialog = new AlertDialog(getActivity(),
                        "是否删除车型", "取消", "确定");
                dialog.setOnAlertDialogListener(new AlertDialog.OnAlertDialogListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        // 进行删除
                        viewModel.deleteUsercarId.set(Long.valueOf(((Car)getItem(pos)).id));
                        // Delete takes its target from deleteUsercarId, so that value must be set
                        // before execute.
                        viewModel.cmd_delete.execute();
                    }
                });
                dialog.show();

            });
            view.findViewById(R.id.btn_set).setOnClickListener(view1 -> {
                // 设置中
                viewModel.setCar.set((Car)getItem(pos));
                // Set runs with no confirmation dialog, unlike delete.
                viewModel.cmd_set.execute();
            });

            return view;
        }

        /**
         * Swaps in the caller's list by reference without copying; the caller must then call
         * notifyDataSetChanged, as the data subscription does.
         */
        public void setDatas(List<Car> cars) {
            this.cars = cars;
        }

    }
}
