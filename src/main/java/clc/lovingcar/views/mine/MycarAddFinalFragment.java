/*
 * Second step of adding or editing a user's car: it shows the chosen model with purchase date,
 * last maintenance date, plate and mileage, lets the user change them, and submits a Car through
 * MycarAddFinalViewModel. onCreate reads the EntityCarInfo argument and subscribes to the view
 * model's command streams for progress dialogs, error toasts and result dialogs. onCreateView then
 * inflates and injects the layout and init fills it from that argument, so the argument must be
 * supplied through newInstance before the view is built. The date fields hold milliseconds while
 * on screen and are sent as seconds, and entityCarInfo.type chooses add (0) or update (any other
 * value) throughout.
 */
package clc.lovingcar.views.mine;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.models.entities.EntityCarInfo;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.viewmodels.mine.MycarAddFinalViewModel;
import clc.lovingcar.views.ConfirmDialog;
import clc.lovingcar.views.DatePickerDialog;
import clc.lovingcar.views.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MycarAddFinalFragment extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    @InjectView(R.id.text_time_buy) TextView timeBuyView;
    @InjectView(R.id.text_time_maintain) TextView timeMaintainView;
    @InjectView(R.id.text_chepai) TextView chepaiView;
    @InjectView(R.id.text_km) EditText kmText;
    @InjectView(R.id.tv_car_name) TextView carNameView;
    @InjectView(R.id.tv_car_content) TextView carContentView;
    @InjectView(R.id.image_car) ImageView carImageView;
    /**
     * Set only from the arguments in onCreate; init and the handlers dereference it without a null
     * check.
     */
    EntityCarInfo entityCarInfo;
    /**
     * Epoch milliseconds shown in timeBuyView, set by init and by the purchase date picker,
     * converted to seconds in onBtnSubmit.
     */
    long buyDate;

    long maintainDate;
    /**
     * Created only when arguments exist; the null check keeps a repeated onCreate on the same
     * instance from subscribing a second time.
     */
    MycarAddFinalViewModel viewModel;
    /**
     * Shared by the three commands' executing streams: each true creates and shows a new dialog,
     * each false dismisses the current one and clears the field, so a false must follow a true.
     */
    ProgressDialog progressDialog;
    /**
     * The info is stored as a Serializable argument so it survives the framework recreating the
     * fragment; onCreate reads it back under the same key.
     */
    public static MycarAddFinalFragment newInstance(EntityCarInfo entityCarInfo) {
        MycarAddFinalFragment fragment = new MycarAddFinalFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, entityCarInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public MycarAddFinalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entityCarInfo = (EntityCarInfo) getArguments().getSerializable(ARG_PARAM1);
            if (viewModel == null){
                viewModel = new MycarAddFinalViewModel();
                // The same error handling is repeated for add, update and getLastAddCar: a fixed
                // message for Exception instances, the throwable's own message otherwise.
                viewModel.cmd_add.errors.subscribe(e -> {
                    if (e instanceof Exception){
                        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

                viewModel.cmd_update.errors.subscribe(e -> {
                    if (e instanceof Exception){
                        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

                viewModel.cmd_add.executing.subscribe(aBoolean -> {
                    if (aBoolean){
                        progressDialog = new ProgressDialog(getActivity(), "正在提交...");
                        progressDialog.show();
                    }else {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                });
                viewModel.cmd_update.executing.subscribe(aBoolean -> {
                    if (aBoolean){
                        progressDialog = new ProgressDialog(getActivity(), "正在提交...");
                        progressDialog.show();
                    }else {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                });
                // This command runs only after a successful add, started from the success handler
                // below.
                viewModel.cmd_getLastAddCar.executing.subscribe(aBoolean -> {
                    if (aBoolean){
                        progressDialog = new ProgressDialog(getActivity(), "正在获取车型信息...");
                        progressDialog.show();
                    }else {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                });
                viewModel.cmd_getLastAddCar.errors.subscribe(e -> {
                    if (e instanceof Exception){
                        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

                // Fires once the car fetched after an add is assigned; confirming returns
                // RESULT_OK to the hosting activity and finishes it.
                viewModel.addCarAndGetCarSuccess.whenAssigned.subscribe(aBoolean -> {
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "成功添加车型", "确定");
                    dialog.setOnConfirmListener(() -> {
                        dialog.dismiss();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    });
                    dialog.show();
                });

                // success is shared by add and update. For an edit, confirming copies mileage,
                // plate and both dates into the matching car of the account's cached list before
                // returning RESULT_OK; for an add it fetches the newly added car, which leads to
                // the addCarAndGetCarSuccess dialog.
                viewModel.success.whenAssigned.subscribe(aBoolean -> {
                    if (entityCarInfo.type == 1){
                        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "修改成功", "确定");
                        dialog.setOnConfirmListener(() -> {
                            //更新车型信息
                            if (entityCarInfo.type == 1){
                                Car newCar = viewModel.car.get();
                                List<Car> mycars = Account.sharedAccount().carList.get();
                                // Matching is by id; cars with a null id are skipped, and if
                                // several share the id each one is updated.
                                for (Car car: mycars){
                                    if (car.id != null && car.id.equals(newCar.id)){
                                        car.mile = newCar.mile;
                                        car.chepai = newCar.chepai;
                                        car.buyDate = newCar.buyDate;
                                        car.lastTime = newCar.lastTime;
                                    }
                                }
                            }
                            dialog.dismiss();
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        });
                        dialog.show();
                    }else {
                        viewModel.cmd_getLastAddCar.execute();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_mycar_add_final, null);
        // Injection must come before init, which writes to the bound views.
        ButterKnife.inject(this, rootView);
        init();
        return rootView;
    }

    private void init() {
        ImageLoaderUtil.setImage(entityCarInfo.logo, carImageView, R.mipmap.ic_car_default);
        // type 0: adding a new car, otherwise editing an existing one
        if (entityCarInfo.type == 0){
            // year must not be null here; an empty year shows the version alone, otherwise version
            // "X" and year "2015" give "X 2015".
            if (entityCarInfo.year.equals("")) {
                carNameView.setText(entityCarInfo.version);
            } else {
                carNameView.setText(entityCarInfo.version + " " +  entityCarInfo.year);
            }
            carContentView.setText(entityCarInfo.configure);
        }else {
            carNameView.setText(entityCarInfo.carName);
            carContentView.setText(entityCarInfo.autoName);
        }

        String chepai;
        String mile;
        // A new car starts with blank plate and mileage, and both dates default to now.
        if (entityCarInfo.type == 0){
            chepai = "";
            mile = "";
            buyDate = System.currentTimeMillis();
            maintainDate = buyDate;
        }else {
            chepai = entityCarInfo.chepai;
            long timeC = System.currentTimeMillis();
            if (entityCarInfo.buyDate != null){
                // The stored dates are numeric strings of seconds; Long.valueOf throws
                // NumberFormatException on any other text. A missing date falls back to the
                // current time.
                buyDate = Long.valueOf(entityCarInfo.buyDate) * 1000;
            }else {
                buyDate = timeC;
            }
            if (entityCarInfo.lastMaintainDate != null){
                maintainDate = Long.valueOf(entityCarInfo.lastMaintainDate) * 1000;
            }else {
                maintainDate = timeC;
            }
            // A null mileage is shown as an empty field rather than the text "null".
            if (entityCarInfo.mile == null){
                mile = "";
            }else {
                mile = entityCarInfo.mile;
            }
        }

        // Dates are shown as yyyy-MM-dd in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        timeBuyView.setText(sdf.format(new Date(buyDate)));
        timeMaintainView.setText(sdf.format(new Date(maintainDate)));
        kmText.setText(mile);
        chepaiView.setText(chepai);
    }

    /********* event *********/

    @OnClick(R.id.btn_left)
    public void onBtnLeft(){
        // With nothing on the back stack, back closes the activity; otherwise it pops to the
        // previous fragment.
        if (getFragmentManager().getBackStackEntryCount() == 0){
            getActivity().finish();
        }else {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btn_time_buy)
    public void onTimeSelected(){
        // The picker always opens on today's date, not on the date currently shown in the label.
        Calendar cal = Calendar.getInstance();
        long time=System.currentTimeMillis();
        cal.setTimeInMillis(time);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // Calendar.set leaves the time of day as it was, so the stored value carries the
                // current hours, minutes and seconds; month is zero-based, as the picker delivers
                // it.
                cal.set(year, month, dayOfMonth);
                long selectedTime = cal.getTimeInMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String timeStr = sdf.format(cal.getTime());
                timeBuyView.setText(timeStr);
                // Only the label and the field change here; nothing is sent until submit.
                buyDate = cal.getTimeInMillis();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        datePickerDialog.show();
    }

    @OnClick(R.id.btn_time_maintain)
    public void onTimeMaintain(){
        Calendar cal = Calendar.getInstance();
        long time=System.currentTimeMillis();
        cal.setTimeInMillis(time);
        // Works like the purchase date picker, but writes timeMaintainView and maintainDate.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, dayOfMonth);
                long selectedTime = cal.getTimeInMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String timeStr = sdf.format(cal.getTime());
                timeMaintainView.setText(timeStr);
                maintainDate = cal.getTimeInMillis();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        datePickerDialog.show();
    }

    @OnClick(R.id.btn_confirm)
    public void onBtnSubmit(){
        String km = kmText.getText().toString();
        // Only an empty string and exactly "0" are rejected; text such as "00" passes this check.
        if (km.equals("") || km.equals("0")){
            Toast.makeText(getActivity(), "公里数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String chepai = chepaiView.getText().toString();
        Car car = new Car();
        // The Car is built from the form plus the model's periodmateId.
        car.periodMateId = entityCarInfo.periodmateId;
        //毫秒值转换为秒值
        car.buyDate = String.valueOf(buyDate > 10000000000l ? buyDate / 1000l : buyDate);
        car.lastTime = String.valueOf(maintainDate > 10000000000l ? maintainDate / 1000l : maintainDate);
        car.chepai = chepai;
        car.mile = km;
        // The car is set on the view model before either command executes; for an update, its id
        // is assigned afterwards on the same object.
        viewModel.car.set(car);
        if (entityCarInfo.type == 0){
            viewModel.cmd_add.execute();
        }else {
            // Only updates carry an id, taken from mycarid; the success handler uses that id to
            // find the cached car.
            car.id = String.valueOf(entityCarInfo.mycarid);
            viewModel.cmd_update.execute();
        }
    }
}
