/*
 * Shows the details of one booked order: the car, the order and its status, and the shop it was
 * booked at. The order arrives as a Bundle argument from newInstance. onCreate creates a
 * ShopViewModel for the order's shop and subscribes to its error, executing and shop streams.
 * onCreateView binds the views, fills the car and order sections from local data, and starts the
 * shop load. When the shop arrives, its panel replaces the spinner and the action buttons become
 * clickable. Pay, comment and complain each replace the R.id.fragment container with another
 * screen and push onto the back stack.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.app.FragmentTransaction;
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

import cjk.rxframework.core.RxCommand;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.models.entities.EntityBook;
import clc.lovingcar.models.entities.EntityReview;
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.util.TimeUtil;
import clc.lovingcar.viewmodels.BizViewModel;
import clc.lovingcar.viewmodels.ShopViewModel;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.complain.ComplainFragment;

import java.util.List;

import rx.Subscription;

/**
 * 预约记录详情
 */
public class BookRecordFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the order and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    @InjectView(R.id.text_shop_name)
    TextView shopNameText;
    @InjectView(R.id.text_shop_region)
    TextView shopRegionText;
    @InjectView(R.id.text_shop_address)
    TextView shopAddressText;
    @InjectView(R.id.text_shop_phone)
    TextView shopPhoneText;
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
    @InjectView(R.id.btn_complain)
    View complainBtn;
    //评论按钮
    @InjectView(R.id.btn_comment)
    View commentBtn;
    //支付按钮
    @InjectView(R.id.btn_pay)
    View payBtn;
    /**
     * Shown while the shop loads; init and initShop swap it with shopContainer.
     */
    @InjectView(R.id.progress)
    View progressContainer;
    @InjectView(R.id.container_shop)
    View shopContainer;

    /**
     * The order being shown, read from the arguments in onCreate and used by every later step.
     */
    private Order order;

    /**
     * Filled when ShopViewModel assigns a shop; onBtnPay and onBtnComment read it.
     */
    private Seller seller;
    private Car car;

    private ProgressDialog progressDialog;
    private ShopViewModel shopViewModel;

    /**
     * Kept so onDestroy can unsubscribe all three from the view model's streams.
     */
    private Subscription errorSubscription;
    private Subscription executingSubscription;
    private Subscription loadSubscription;

    /**
     * The order travels as a Serializable in the arguments, which is where onCreate looks for it.
     */
    public static BookRecordFragment newInstance(Order order) {
        BookRecordFragment fragment = new BookRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order = (Order) getArguments().getSerializable(ARG_PARAM1);
        }
        // The guard keeps this instance from creating a second view model and a second set of
        // subscriptions.
        if(shopViewModel==null){
            shopViewModel =new ShopViewModel(order.shopId);
            // Any Exception shows a fixed network-error toast, while other Throwables show their
            // own message. The buttons are then disabled and stay so, because only a shop
            // assignment re-enables them.
            errorSubscription= shopViewModel.cmd_load.errors.subscribe(throwable->{
                if(throwable instanceof Exception)
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                cancelBtn(true);
            });
            // A true value disables the buttons during loading. A false value does nothing,
            // leaving re-enabling to the shop subscriber.
            executingSubscription=shopViewModel.cmd_load.executing.subscribe(flag->{
                if(flag)
                    cancelBtn(true);
            });
            // On success the seller is kept for the pay and comment handlers, the shop panel
            // replaces the spinner, and the action buttons become clickable.
            loadSubscription=shopViewModel.shop.whenAssigned.subscribe(seller -> {
                this.seller=seller;
                initShop(seller);
                cancelBtn(false);
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout width and height attributes are not
        // resolved against container.
        View view =inflater.inflate(R.layout.fragment_book_record, null);
        // Views must be bound before init, which writes to them.
        ButterKnife.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the view model's streams from calling back into a destroyed fragment.
        errorSubscription.unsubscribe();
        executingSubscription.unsubscribe();
        loadSubscription.unsubscribe();
    }

    /**
     * Fills the car and order sections straight away from local data. It then shows the spinner
     * and starts the shop load, whose results arrive through the subscriptions made in onCreate.
     */
    private void init() {
        //加载爱车
        initCar(Long.valueOf(order.carId));
        //加载用户爱车形象图
        ImageLoaderUtil.setImage(car.logo, carImage, R.mipmap.ic_car_default);
        //加载爱车的信息
        carNameText.setText(car.autoName);
        carConfigureText.setText(car.carName);

        //加载订单信息
        orderNumText.setText("订单编号：" + order.orderSn);
        // createTime is a numeric string, parsed to a long before formatting.
        orderCreateDateText.setText(TimeUtil.transformTime(Long.valueOf(order.createTime)));
        orderContentText.setText(order.bizName);
        String statusStr;
        // Only status codes 1, 6 and 7 get a label; any other code leaves the status text empty.
        switch (order.status){
            case 1:
                statusStr="消费完成";
                break;
            case 6:
                statusStr="已消费未评价";
                break;
            case 7:
                statusStr="已消费已评价";
                break;
            default:
                statusStr="";
                break;
        }
        orderPaymentText.setText(statusStr);
        //加载消费点信息
        shopNameText.setText(order.shopName);
        // The spinner is shown before execute, so a reply that arrives during execute is not
        // hidden again by these lines after initShop has run.
        shopContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        shopViewModel.cmd_load.execute();
    }

    /**
     * true makes all three action buttons unclickable; false makes them clickable again.
     */
    private void cancelBtn(boolean cancel) {
        if(cancel){
            commentBtn.setClickable(false);
            complainBtn.setClickable(false);
            payBtn.setClickable(false);
        }else{
            commentBtn.setClickable(true);
            complainBtn.setClickable(true);
            payBtn.setClickable(true);
        }
    }

    private void initShop(Seller seller) {
        // distance is a numeric string divided by 1000 and shown to one decimal after the
        // location. For example, "12340" becomes 12.34 and is shown as " 12.3公里".
        double dist=Double.valueOf(seller.distance)/1000;
        shopNameText.setText(seller.name);
        String distStr=String.format(" %.1f公里",dist);
        shopRegionText.setText(seller.location+distStr);
        shopAddressText.setText(seller.address);
        shopPhoneText.setText(seller.phone);
        shopContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Starts from a Car built from the order's own fields, then replaces it with any account car
     * whose id equals usercarId. If several match, the last one wins; if the list is absent or
     * empty, the order-based car is kept.
     */
    private void initCar(long usercarId) {
        car=new Car();
        car.autoName=order.autoName;
        car.carName=order.carName;
        car.periodMateId=Long.valueOf(order.carId);
        if(Account.sharedAccount().carList!=null && Account.sharedAccount().carList.get().size()>0) {
            List<Car> cars=Account.sharedAccount().carList.get();
            for(Car car:cars) {
                if(Long.valueOf(car.id)==usercarId) {
                    this.car=car;
                }
            }
        }
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft(){
        // With nothing on the back stack this fragment is the activity's only screen, so the
        // activity is closed instead.
        if(getFragmentManager().getBackStackEntryCount()==0){
            getActivity().finish();
        }else{
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btn_pay)
    public void onBtnPay(){
        EntityBook entityBook=new EntityBook();
        entityBook.paymode=18;//购买类型
        entityBook.seller=seller;

        BizViewModel bizViewModel =new BizViewModel();
        bizViewModel.biz.whenAssigned.subscribe(biz->{
            // A reply that comes after the screen is gone is dropped.
            if(getActivity()==null) return;
            entityBook.biz=biz;
            BookPayFragment bookPayFragment=BookPayFragment.newInstance(entityBook);
            FragmentTransaction transaction=getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment,bookPayFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });
        RxCommand bizCommand= bizViewModel.cmd_load(order.shopId,order.bizId);
        bizCommand.errors.subscribe(throwable->{
            if(getActivity()==null) return;
            if(throwable instanceof Exception)
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
        // A new dialog is made for each true value, and false dismisses whichever was made last.
        bizCommand.executing.subscribe(executing->{
            if(executing){
                progressDialog=new ProgressDialog(getActivity(),"正在生成订单，请稍后…");
                progressDialog.show();
            }else{
                progressDialog.dismiss();
            }
        });
        // All subscriptions are attached before execute, so no emission from the load is missed.
        bizCommand.execute();

    }
    @OnClick(R.id.btn_comment)
    public void onBtnComment(){
        EntityReview entityReview=new EntityReview();
        entityReview.type=1;
        entityReview.bizId=order.bizId;
        entityReview.bizName=order.bizName;
        entityReview.shopId=order.shopId;
        entityReview.shopName=order.shopName;
        entityReview.shopLogo=seller.img;

        // The price is parsed and then truncated, not rounded: "59.9" becomes 59 and is stored as
        // "59".
        Float price=Float.valueOf(order.price);
        entityReview.price=String.format("%d", (int)(float)price);

        FragmentTransaction transaction=getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment,BookCommentFragment.newInstance(entityReview));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnClick(R.id.btn_complain)
    public void onBtnComplain(){
        FragmentTransaction transaction=getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment,ComplainFragment.newInstance(order.shopId,true));
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
