/*
 * Shows the details of one booked order together with the shop that serves it. The order arrives
 * as a serialized argument, and onCreate builds a ShopViewModel for the order's shop and
 * subscribes to its error, busy and shop streams. onCreateView injects the views and calls init,
 * which fills the car and order fields, hides the shop section behind a progress view and starts
 * the shop load. When the view model assigns a shop, initShop fills the shop fields and swaps the
 * two sections back. onDestroy releases the three subscriptions.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.util.TimeUtil;
import clc.lovingcar.viewmodels.ShopViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 预约单详细
 * {@link BookOrderFragment#newInstance(Order)} factory method to
 * create an instance of this fragment.
 */
public class BookOrderFragment extends Fragment {
    // the fragment initialization parameters, e.g. Order
    private static final String ARG_PARAM1 = "param1";

    private Order order;
    private ShopViewModel shopViewModel;
    private Car car;

    /**
     * These subscriptions are kept so that onDestroy can unsubscribe from the view model streams.
     */
    private Subscription errorSubscription;
    private Subscription executingSubscription;
    private Subscription loadSubscription;

    @InjectView(R.id.image_car)
    ImageView carImage;
    @InjectView(R.id.text_car_name)
    TextView carNameText;
    @InjectView(R.id.text_car_configure)
    TextView carConfigureText;
    @InjectView(R.id.text_order_num)
    TextView orderNumText;
    @InjectView(R.id.text_create_time)
    TextView orderCreateDateText;
    @InjectView(R.id.text_content)
    TextView orderContentText;
    @InjectView(R.id.text_payment)
    TextView orderPaymentText;
    @InjectView(R.id.text_service_time)
    TextView orderServeTimeText;

    @InjectView(R.id.text_shop_name)
    TextView shopNameText;
    @InjectView(R.id.text_shop_region)
    TextView shopRegionText;
    @InjectView(R.id.text_shop_address)
    TextView shopAddressText;
    @InjectView(R.id.text_shop_phone)
    TextView shopPhoneText;


    @InjectView(R.id.progress)
    View progressContainer;
    @InjectView(R.id.container_shop)
    View shopContainer;

    /**
     * Use this factory method to create a new instance of
     * this fragment
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment BookOrderFragment.
     */
    public static BookOrderFragment newInstance(Order param1) {
        // The order travels in the argument bundle instead of a constructor parameter, so it is
        // still available when the system recreates the fragment through the empty constructor.
        BookOrderFragment fragment = new BookOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public BookOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments neither order nor shopViewModel is set, yet init reads both.
        if (getArguments() != null) {
            order = (Order) getArguments().getSerializable(ARG_PARAM1);
            // The null check keeps a second view model and a second set of subscriptions from
            // being created if onCreate runs again on the same instance.
            if (shopViewModel == null) {
                shopViewModel = new ShopViewModel(order.shopId);
                errorSubscription = shopViewModel.cmd_load.errors.subscribe(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                executingSubscription = shopViewModel.cmd_load.executing.subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {

                    }
                });
                // Every assignment of a shop goes to initShop, which writes to injected views; the
                // load that produces it is only started from init, after injection.
                loadSubscription = shopViewModel.shop.whenAssigned.subscribe(new Action1<Seller>() {
                    @Override
                    public void call(Seller seller) {
                        initShop(seller);
                    }
                });
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_order, null);
        // Injection has to come before init because init writes to the injected fields.
        ButterKnife.inject(this, view);
        init();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        errorSubscription.unsubscribe();
        executingSubscription.unsubscribe();
        loadSubscription.unsubscribe();
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // If the back stack is empty this fragment is the only screen, so the whole activity is
        // closed; otherwise only the top entry is popped.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void init() {
        // initCar must run first because the following lines read car.
        initCar(Long.valueOf(order.carId));
        ImageLoaderUtil.setImage(car.logo, carImage, R.mipmap.ic_car_default);
        carNameText.setText(car.autoName);
        carConfigureText.setText(car.carName);
        orderNumText.setText("订单编号：" + order.orderSn);
        // createTime is held as a string and parsed to a long before TimeUtil formats it.
        orderCreateDateText.setText(TimeUtil.transformTime(Long.valueOf(order.createTime)));
        orderContentText.setText(order.bizName);
        String status = "";
        // Only codes 0, 2, 3, 4 and 5 have labels; any other code, for example 1, leaves the
        // payment text empty.
        switch (order.status) {
            case 0:
                status = "无需支付";
                break;
            case 2:
                status = "未支付";
                break;
            case 3:
                status = "未消费";
                break;
            case 4:
                status = "退单中";
                break;
            case 5:
                status = "退单完成";
                break;
        }
        orderPaymentText.setText(status);
        // bookDate is parsed as milliseconds since the epoch and shown as month and day only, both
        // two digits, so March 7 becomes "03月07号".
        orderServeTimeText.setText(new SimpleDateFormat("MM月dd号").format(new Date(Long.valueOf(order.bookDate))));
        shopNameText.setText(order.shopName);

        // The shop section stays hidden with the progress view shown until initShop reverses both.
        shopContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);

        // The result does not come back here; it arrives through shop.whenAssigned, which calls
        // initShop.
        shopViewModel.cmd_load.execute();
    }

    private void initShop(Seller seller) {
        // distance is parsed from a string and divided by 1000, so "2345" becomes 2.345, which
        // formats as "2.3" and appears after the location as " 2.3公里".
        double distance = Double.valueOf(seller.distance)/1000;
        shopNameText.setText(seller.name);
        String location = " "+String.format("%.1f",distance)+"公里";
        shopRegionText.setText(seller.location+location);
        shopAddressText.setText(seller.address);
        shopPhoneText.setText(seller.phone);

        shopContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Starts with a car built from the order's names and carId, then swaps in the account's own
     * car whose id equals usercarId; if several match, the last one wins.
     */
    private void initCar(long usercarId) {
        car = new Car();
        this.car.autoName = this.order.autoName;
        this.car.carName = this.order.carName;
        this.car.periodMateId = Long.valueOf(this.order.carId);
        // carList is checked for null before get() is called, and an empty list keeps the car
        // built from the order.
        if (Account.sharedAccount().carList!=null&&Account.sharedAccount().carList.get().size() > 0) {
            List<Car> cars = Account.sharedAccount().carList.get();
            for (Car car : cars) {
                // usercarId is a primitive long, so the Long is unboxed and the two ids are
                // compared by value.
                if (Long.valueOf(car.id) == usercarId)
                    this.car = car;
            }

        }
    }
}
