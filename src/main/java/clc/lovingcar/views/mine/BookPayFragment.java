/*
 * Runs the booking confirmation and payment screen for a service. The arguments bundle carries an
 * EntityBook and an optional Washcard, which onCreate reads. onCreateView inflates and injects the
 * views, and onResume fills them from the booking and the shared Account. The chosen date and
 * payment mode live in bookTime and bookPaymode, so they survive later resumes. Submitting checks
 * the balance for the chosen mode, builds an Order and runs the view model's pay command. The
 * command's streams, subscribed in the constructor, drive a progress dialog, error toasts and a
 * success dialog that leaves the screen.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.models.entities.EntityBook;
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.models.entities.Washcard;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.viewmodels.mine.BookPayViewModel;
import clc.lovingcar.views.BookSuccessDialog;
import clc.lovingcar.views.DatePickerDialog;
import clc.lovingcar.views.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BookPayFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    /**
     * These payment codes are stored in bookPaymode, compared with entityBook.paymode and sent as
     * order.payment. A bookPaymode of 0 means no mode has been picked yet.
     */
    private static final int PAY_MODE_SHOP = 18;
    private static final int PAY_MODE_POINT = 19;
    private static final int PAY_MODE_QUAN = 20;

    @InjectView(R.id.text_time)
    TextView timeTextView;
    @InjectView(R.id.layout_quan)
    View layoutQuan;
    @InjectView(R.id.image_shop)
    ImageView shopImage;
    @InjectView(R.id.text_biz_name)
    TextView bizNameText;
    @InjectView(R.id.text_biz_price)
    TextView bizPriceText;
    @InjectView(R.id.text_car_name)
    TextView carText;
    @InjectView(R.id.btn_car)
    View btnCar;
    @InjectView(R.id.text_phone)
    TextView phoneText;
    @InjectView(R.id.text_money)
    TextView moneyText;
    @InjectView(R.id.text_point)
    TextView pointText;
    @InjectView(R.id.text_pay_quan)
    TextView juanPayText;
    @InjectView(R.id.text_pay_point)
    TextView pointPayText;
    @InjectView(R.id.check_point)
    ImageView pointCheckBox;
    @InjectView(R.id.check_shop)
    ImageView shopCheckBox;
    @InjectView(R.id.check_quan)
    ImageView quanCheckBox;
    @InjectView(R.id.text_request)
    TextView requestText;
    private EntityBook entityBook;
    /**
     * Holds the formatted price string set in onResume. It is null until the first resume, and
     * onBtnSubmit parses it back to a float.
     */
    private String price;
    private int bookPaymode;
    /**
     * Holds the booking date in milliseconds; 0 means no date yet.
     */
    private long bookTime;
    private BookPayViewModel viewModel = new BookPayViewModel();
    private ProgressDialog progressDialog;
    /**
     * Stays null when no card was passed. In that case the card row is hidden and card mode is
     * never preselected.
     */
    private Washcard washcard;

    public static BookPayFragment newInstance(EntityBook entityBook) {
        return newInstance(entityBook, null);
    }

    public static BookPayFragment newInstance(EntityBook entityBook, Washcard washcard) {
        BookPayFragment fragment = new BookPayFragment();
        fragment.setArguments(buildBundle(entityBook, washcard));
        return fragment;
    }

    /**
     * A null washcard is stored as a null entry, so onCreate reads it back as null.
     */
    public static Bundle buildBundle(EntityBook entityBook, Washcard washcard) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, entityBook);
        args.putSerializable("washcard", washcard);
        return args;
    }

    public BookPayFragment() {
        super();
        // The subscriptions are made before any view exists and call getActivity() only when a
        // value arrives. On success, a non-cancelable dialog appears, and confirming it dismisses
        // the dialog and leaves through onBtnLeft.
        viewModel.success.whenAssigned.subscribe(aBoolean -> {
            BookSuccessDialog dialog = new BookSuccessDialog(getActivity(), "确认");
            dialog.setCancelable(false);
            dialog.setOnConfirmListener(() -> {
                dialog.dismiss();
                onBtnLeft();
            });
            dialog.show();
        });
        viewModel.cmd_pay.errors.subscribe(throwable -> {
            // Any Exception shows a generic network-error toast; other Throwables show their own
            // message.
            if (throwable instanceof Exception) Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            else Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
        // Each true value creates and shows a new progress dialog, and false dismisses the most
        // recent one.
        viewModel.cmd_pay.executing.subscribe(aBoolean -> {
            if (aBoolean) {
                progressDialog = new ProgressDialog(getActivity(), "正在提交订单…");
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // entityBook must be supplied through newInstance, because onResume dereferences it
        // without a check.
        if (getArguments() != null) {
            entityBook = (EntityBook) getArguments().getSerializable(ARG_PARAM1);
            washcard = (Washcard) getArguments().getSerializable("washcard");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_pay, null);
        // Injection has to run before onResume touches any of the bound fields.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything below runs on every resume, including returns from the car screens. So the
        // car and phone are re-read; the chosen date and payment mode stay.
        ImageLoaderUtil.setImagePart(entityBook.seller.img, shopImage, R.mipmap.ic_shop_default);
        bizNameText.setText(entityBook.biz.bizName);
        // One decimal place with a point whatever the locale, e.g. currentPrice "25" gives price
        // "25.0". Later checks parse this string back into a float.
        price = String.format(Locale.US, "%.1f", Float.valueOf(entityBook.biz.currentPrice));
        bizPriceText.setText("¥" + price);
        // The first car in the account is shown here and is also the one the order uses. The
        // button opens the car list or the add-car screen, and returning from either triggers
        // onResume, which refreshes this text.
        if (Account.sharedAccount().carList != null && Account.sharedAccount().carList.get().size() > 0) {
            Car car = Account.sharedAccount().carList.get().get(0);
            carText.setText(car.autoName + " " + car.carName);
            btnCar.setOnClickListener(view -> startActivity(new Intent(getActivity(), MycarActivity.class)));
        } else {
            carText.setText("添加车型");
            btnCar.setOnClickListener(view -> startActivity(new Intent(getActivity(), MycarAddActivity.class)));
        }
        // On the first resume the date defaults to today; later resumes keep the date already
        // chosen.
        if (bookTime == 0) bookTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = format.format(new Date(bookTime));
        timeTextView.setText(currentTime);
        phoneText.setText(Account.sharedAccount().phone);
        moneyText.setText("¥" + price);
        String returnScore = entityBook.biz.returnScore;
        pointText.setText("可获得" + (returnScore == null ? "0" : returnScore) + "积分");
        if (washcard != null) {
            layoutQuan.setVisibility(View.VISIBLE);
            juanPayText.setText("余额" + washcard.money);
        } else {
            layoutQuan.setVisibility(View.GONE);
        }
        // The point cost is the price times 100, kept as a float: a price of "25.0" shows
        // "2500.0".
        pointPayText.setText("使用" + ((Float.valueOf(price))) * 100 + "积分 兑换此服务 当前积分为" + Account.sharedAccount().totalCredit.get());
        // Preselects the mode that the user chose, else the booking's. If that matches none of the
        // three codes, no box is selected and bookPaymode stays 0. Card mode needs a card.
        int paymode = bookPaymode != 0 ? bookPaymode : entityBook.paymode;
        if (paymode == PAY_MODE_SHOP) {
            setPayMode(PAY_MODE_SHOP);
        } else if (paymode == PAY_MODE_POINT) {
            setPayMode(PAY_MODE_POINT);
        } else if (paymode == PAY_MODE_QUAN && washcard != null) {
            setPayMode(PAY_MODE_QUAN);
        }
    }

    /**
     * Records the mode and selects exactly one of the three check images. An unknown code only
     * sets bookPaymode and leaves the images as they were.
     */
    private void setPayMode(int payMode) {
        bookPaymode = payMode;
        if (payMode == PAY_MODE_POINT) {
            shopCheckBox.setSelected(false);
            pointCheckBox.setSelected(true);
            quanCheckBox.setSelected(false);
        } else if (payMode == PAY_MODE_SHOP) {
            shopCheckBox.setSelected(true);
            pointCheckBox.setSelected(false);
            quanCheckBox.setSelected(false);
        } else if (payMode == PAY_MODE_QUAN) {
            quanCheckBox.setSelected(true);
            pointCheckBox.setSelected(false);
            shopCheckBox.setSelected(false);
        }
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // With an empty back stack the whole activity finishes; otherwise only this fragment is
        // popped. The success dialog also leaves through here.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btn_submit)
    public void onBtnSubmit() {
        // Points mode needs a credit total of at least price × 100. For example, price "25.0"
        // needs 2500, so a total of 2400 is rejected. Card mode needs a card balance of at least
        // the price, so 25.0 against a balance of 20 is rejected. Shop mode and an unset mode skip
        // both checks.
        if (bookPaymode == PAY_MODE_POINT) {
            float payPoint = Float.valueOf(price) * 100;
            long total = Long.valueOf(Account.sharedAccount().totalCredit.get());
            if (total < payPoint) {
                Toast.makeText(getActivity(), "积分不够，请更换支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (bookPaymode == PAY_MODE_QUAN) {
            if (Float.valueOf(price) > Float.valueOf(washcard.money)) {
                Toast.makeText(getActivity(), "洗车卡余额不够，请更换支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Submitting needs at least one car, then a non-empty phone number.
        if (Account.sharedAccount().carList != null && Account.sharedAccount().carList.get().size() > 0) {
            String phone = phoneText.getText().toString();
            if (phone.equals("")) {
                Toast.makeText(getActivity(), "请输入联系方式", Toast.LENGTH_SHORT).show();
            } else {
                Car car = Account.sharedAccount().carList.get().get(0);
                Order order = new Order();
                // The order uses the first car's id, the seller id parsed as a long, the already
                // formatted price string, and the booking date as milliseconds in text form.
                order.carId = String.valueOf(car.id);
                order.bizId = entityBook.biz.bizId;
                order.bizName = entityBook.biz.bizName;
                order.shopId = Long.valueOf(entityBook.seller.id);
                order.payment = bookPaymode;
                order.price = String.valueOf(price);
                order.tel = phone;
                order.bookDate = String.valueOf(bookTime);
                order.remark = requestText.getText().toString();
                // Every mode other than shop, including an unset mode, gets status 0.
                if (bookPaymode == PAY_MODE_SHOP) order.status = 2;//到店支付
                else order.status = 0;
                // The order is set before execute so the command can read it. The outcome arrives
                // through the subscriptions made in the constructor.
                viewModel.order.set(order);
                viewModel.cmd_pay.execute();
            }
        } else {
            Toast.makeText(getActivity(), "请选择车型", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.check_shop)
    public void onShopCheck() {
        setPayMode(PAY_MODE_SHOP);
    }

    @OnClick(R.id.check_point)
    public void onPointCheck() {
        setPayMode(PAY_MODE_POINT);
    }

    @OnClick(R.id.check_quan)
    public void onQuanCheck() {
        setPayMode(PAY_MODE_QUAN);
    }

    @OnClick(R.id.text_time)
    public void onTimeSelectd() {
        // The picker always opens on today's date, not on the date already in bookTime.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // The Calendar keeps the current time of day and replaces only the date. The month
                // arrives zero-based from the picker and is passed on unchanged.
                cal.set(year, month, dayOfMonth);
                // Because the date is stored in the field, the next onResume keeps it instead of
                // resetting it to today.
                bookTime = cal.getTimeInMillis();
                timeTextView.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(bookTime)));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @OnClick(R.id.btn_yuding)
    public void onYDLC() {
        // Opens the service process page in a web screen, with its title passed alongside.
        LaunchUtil.launchSubActivity(getActivity(), WebFragment.class, WebFragment.buildBundle("http://www.autoservice.example/wap/index.php?ctl=standard&act=index", "服务流程"));
    }
}
