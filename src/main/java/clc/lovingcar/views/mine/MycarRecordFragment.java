/*
 * Shows one car's service order history: a header with the car's logo, name and mileage, then one
 * row per order. newInstance stores the Car in the fragment arguments. onCreate builds the view
 * model from the car's id and subscribes to refresh progress, loaded orders and errors.
 * onCreateView injects the views, builds the header and adapter, and only then starts the refresh,
 * so the orders subscriber finds an adapter in place. The header button opens
 * MycarAddFinalFragment with the car's details, and rows in some statuses offer a buy-again flow
 * that loads the shop, then the service, before opening payment.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cjk.rxframework.core.RxCommand;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.models.entities.EntityBook;
import clc.lovingcar.models.entities.EntityCarInfo;
import clc.lovingcar.models.entities.EntityOrderStatus;
import clc.lovingcar.models.entities.EntityRegion;
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.util.TimeUtil;
import clc.lovingcar.viewmodels.BizViewModel;
import clc.lovingcar.viewmodels.ShopViewModel;
import clc.lovingcar.viewmodels.mine.MycarRecordViewModel;
import clc.lovingcar.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MycarRecordFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    MycarRecordAdapter adapter;
    Car car;
    MycarRecordViewModel viewModel;
    @InjectView(R.id.list)
    ListView listView;
    ProgressDialog progressDialog;

    /**
     * The Car goes into the arguments Bundle as a Serializable so it survives fragment
     * re-creation; onCreate reads it back under the same ARG_PARAM1 key.
     */
    public static MycarRecordFragment newInstance(Car car) {
        MycarRecordFragment fragment = new MycarRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, car);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Build this fragment through newInstance: car and viewModel are set only here, and
        // initListView reads both.
        if (getArguments() != null) {
            car = (Car) getArguments().getSerializable(ARG_PARAM1);
            viewModel = new MycarRecordViewModel(Long.valueOf(car.id));

            //加载时显示对话框
            viewModel.cmd_refresh.executing.subscribe(executing -> {
                // Each true creates and shows a new dialog, and the next false dismisses that same
                // dialog.
                if (executing) {
                    progressDialog = new ProgressDialog(getActivity(), "加载中…");
                    progressDialog.show();
                } else {
                    progressDialog.dismiss();
                }
            });
            viewModel.orders.whenAssigned.subscribe(orders -> {
                // setDatas only swaps the list reference, so notifyDataSetChanged is what makes
                // the ListView redraw from the new orders.
                adapter.setDatas(orders);
                adapter.notifyDataSetChanged();
            });
            viewModel.cmd_refresh.errors.subscribe(throwable -> {
                // Any Exception gets a fixed toast text; other Throwables, such as Errors, show
                // their own message.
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
        View view = inflater.inflate(R.layout.fragment_mycar_record, null);
        ButterKnife.inject(this, view);
        initListView(inflater);
        return view;
    }

    private void initListView(LayoutInflater inflater) {
        View header = inflater.inflate(R.layout.header_maintain_record_list, null);
        ImageLoaderUtil.setImage(car.logo, (ImageView) header.findViewById(R.id.image_car), R.mipmap.ic_car_default);
        ((TextView) header.findViewById(R.id.text_car_name)).setText(car.autoName);
        ((TextView) header.findViewById(R.id.text_car_configure)).setText(car.autoName + " 当前里程 " + car.mile + "公里");
        // Copies the car into an EntityCarInfo with type 1 and the car id as mycarid. It then
        // swaps MycarAddFinalFragment into R.id.fragment on the back stack, so back returns here.
        header.findViewById(R.id.btn_car).setOnClickListener(view -> {
            EntityCarInfo eci = new EntityCarInfo();
            eci.type = 1;
            eci.logo = car.logo;
            eci.periodmateId = car.periodMateId;
            eci.chepai = car.chepai;
            eci.buyDate = car.buyDate;
            eci.lastMaintainDate = car.lastTime;
            eci.mile = car.mile;
            eci.carName = car.carName;
            eci.autoName = car.autoName;
            eci.mycarid = Long.valueOf(car.id);
            MycarAddFinalFragment fragment = MycarAddFinalFragment.newInstance(eci);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, fragment);
            transaction.addToBackStack(null);//可回退至上一指定fragment
            transaction.commit();
        });
        adapter = new MycarRecordAdapter(getActivity());
        // addHeaderView comes before setAdapter, which ListView requires on older Android
        // releases. The header takes list position 0, while the adapter indices seen in getView
        // start at the first order.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        // The refresh starts last, after adapter exists, because the orders subscriber set up in
        // onCreate writes straight into it.
        viewModel.cmd_refresh.execute();
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // With nothing on the back stack the whole activity finishes; otherwise only the top entry
        // is popped.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Buys the order's service again, as BookRecordFragment.onBtnPay does: its shop and its service
     * are loaded, then BookPayFragment opens on the back stack.
     */
    private void buyAgain(Order order) {
        EntityBook entityBook = new EntityBook();
        entityBook.paymode = 18;//购买类型
        ShopViewModel shopViewModel = new ShopViewModel(order.shopId);
        BizViewModel bizViewModel = new BizViewModel();
        RxCommand bizCommand = bizViewModel.cmd_load(order.shopId, order.bizId);
        // Every subscription is made before any command runs, so no assignment is missed. The
        // service load starts only once the shop has arrived, and the payment screen opens only
        // once the service has.
        shopViewModel.shop.whenAssigned.subscribe(seller -> {
            entityBook.seller = seller;
            bizCommand.execute();
        });
        bizViewModel.biz.whenAssigned.subscribe(biz -> {
            entityBook.biz = biz;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, BookPayFragment.newInstance(entityBook));
            transaction.addToBackStack(null);
            transaction.commit();
        });
        // Errors from either load share one toast handler and follow the same Exception rule as
        // the refresh.
        Observable.merge(shopViewModel.cmd_load.errors, bizCommand.errors).subscribe(throwable ->
                Toast.makeText(getActivity(), throwable instanceof Exception ? "网络错误" : throwable.getMessage(), Toast.LENGTH_SHORT).show());
        shopViewModel.cmd_load.execute();
    }

    /**
     * Holds the orders shown below the header. It starts with an empty list, so getCount is 0
     * until setDatas supplies the loaded list, which it keeps by reference.
     */
    class MycarRecordAdapter extends BaseAdapter {
        private Context context;
        private List<Order> orders;

        public MycarRecordAdapter(Context context) {
            this.context = context;
            orders = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int i) {
            return orders.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: a new row is inflated and its ViewHolder stored in the tag only
            // when no old view is passed in. Every field is overwritten below, so no text from an
            // older order remains.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_maintain_record, null);
                ViewHolder holder = new ViewHolder();
                holder.orderNum = (TextView) view.findViewById(R.id.text_order_num);
                holder.orderTime = (TextView) view.findViewById(R.id.text_date);
                holder.orderContent = (TextView) view.findViewById(R.id.text_content);
                holder.orderState = (TextView) view.findViewById(R.id.text_state);
                holder.shopName = (TextView) view.findViewById(R.id.text_shop_name);
                holder.shopRegion = (TextView) view.findViewById(R.id.text_shop_region);
                holder.shopAddress = (TextView) view.findViewById(R.id.text_shop_address);
                holder.shopPhone = (TextView) view.findViewById(R.id.text_shop_phone);
                holder.btnPay = view.findViewById(R.id.btn_pay);
                view.setTag(holder);
            }
            Order o = (Order) getItem(i);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.orderNum.setText("订单编号：" + o.orderSn);
            // createTime goes through Long.valueOf before TimeUtil formats it, so it must hold
            // numeric text.
            viewHolder.orderTime.setText(TimeUtil.transformTime(Long.valueOf(o.createTime)));
            viewHolder.orderContent.setText(o.bizName);
            viewHolder.orderState.setText(EntityOrderStatus.getStatus(o.status));
            viewHolder.shopName.setText(o.shopName);
            // The region code is parsed to an int and looked up. Null or non-numeric text such as
            // "abc", or any failure in the lookup, leaves the region blank instead of breaking the
            // row.
            try {
                int shopR = Integer.valueOf(o.shopRegion);
                viewHolder.shopRegion.setText(EntityRegion.getRegion(shopR));
            } catch (Exception e) {
                viewHolder.shopRegion.setText("");
            }
            viewHolder.shopAddress.setText(o.shopAddress);
            viewHolder.shopPhone.setText(o.shopTel);
            // Only statuses 1, 6 and 7 show the buy-again button. All others hide it, which also
            // resets recycled rows.
            if (o.status == 1 || o.status == 6 || o.status == 7) {
                viewHolder.btnPay.setVisibility(View.VISIBLE);
                // The listener is set again on each bind, so a recycled row's button buys the
                // order now shown, not the one the row showed before.
                viewHolder.btnPay.setOnClickListener(v -> buyAgain(o));
            } else {
                viewHolder.btnPay.setVisibility(View.GONE);
            }
            return view;
        }

        public void setDatas(List<Order> datas) {
            this.orders = datas;
        }

        /**
         * Caches a row's child views so getView skips findViewById on recycled rows.
         */
        private class ViewHolder {
            TextView orderNum;
            TextView orderTime;
            TextView orderState;
            TextView orderContent;
            TextView shopName;
            TextView shopRegion;
            TextView shopAddress;
            TextView shopPhone;
            View btnPay;
        }
    }
}
