/*
 * Shows a user's points in two lists, earned and spent, within a start and end date, and lets the
 * user pick those dates, switch lists, go back, or open the exchange and help pages. The
 * constructor subscribes to PointViewModel streams: the loading state drives a progress dialog,
 * each assigned credit list updates the balance text and one adapter, and load errors become
 * toasts. onCreateView binds the views, fills in the dates, creates both adapters and starts
 * cmd_loadPoints, and every date pick runs that command again. The subscription handlers write to
 * views and adapters, so they depend on onCreateView having run before the view model emits.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Credit;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.viewmodels.mine.PointViewModel;
import clc.lovingcar.views.DatePickerDialog;
import clc.lovingcar.views.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PointFragment extends Fragment {
    @InjectView(R.id.list_get) ListView getPointListView;
    @InjectView(R.id.list_pay) ListView payPointListView;
    @InjectView(R.id.btn_get_footer) View getBtnFooter;
    @InjectView(R.id.btn_pay_footer) View payBtnFooter;
    @InjectView(R.id.text_time_start) TextView startTimeTextView;
    @InjectView(R.id.text_time_end) TextView endTimeTextView;
    @InjectView(R.id.text_point) TextView pointTextView;

    /**
     * Both lists use the same adapter class: getPointAdapter backs the earned list and
     * payPointAdapter the spent list.
     */
    GetPointAdapter getPointAdapter;
    GetPointAdapter payPointAdapter;

    /**
     * Created together with the fragment, so the view model and its chosen dates outlive
     * re-creation of the view, which initDatas relies on.
     */
    PointViewModel viewModel = new PointViewModel();
    /**
     * Both times are epoch milliseconds, set only in initDatas and used there to build the date
     * labels.
     */
    long startTime;
    long endTime;
    ProgressDialog progressDialog;


    /**
     * Subscriptions are made once per fragment instance, not once per created view.
     */
    public PointFragment() {
        // 显示加载进度条
        viewModel.cmd_loadPoints.executing.subscribe(aBoolean -> {
            if (aBoolean) {
                // A new dialog is built each time loading starts, and the false branch dismisses
                // the most recent one.
                progressDialog = new ProgressDialog(getActivity(), "加载中…");
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });

        // 得到积分赋值
        viewModel.getPoints.whenAssigned.subscribe(creditList -> {
            // The first credit's total is shown as the overall balance, and an empty earned list
            // shows zero points.
            if (creditList.size() > 0) {
                Credit point = creditList.get(0);
                pointTextView.setText(point.total + "积分");
            } else {
                pointTextView.setText("0积分");
            }

            getPointAdapter.setDatas(creditList);
            getPointAdapter.notifyDataSetChanged();
        });

        // 消费积分赋值
        viewModel.payPoints.whenAssigned.subscribe(creditList -> {
            // Unlike the earned list, an empty spent list leaves the balance text as it was.
            if (creditList.size() > 0) {
                Credit point = creditList.get(0);
                pointTextView.setText(point.total + "积分");
            }

            // setDatas swaps in the new list reference, and notifyDataSetChanged then makes the
            // ListView redraw its rows.
            payPointAdapter.setDatas(creditList);
            payPointAdapter.notifyDataSetChanged();
        });

        // 错误
        viewModel.cmd_loadPoints.errors.subscribe(throwable -> {
            // Any Exception shows a fixed network-error toast. Only throwables that are not
            // Exceptions, such as Errors, show their own message.
            if (throwable instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point, container, false);
        // Binding must come before initDatas and initListView, since both use the bound text and
        // list views.
        ButterKnife.inject(this, view);

        initDatas();
        initListView();

        return view;
    }

    private void initDatas() {
        // Dates already picked stay when the view is made again.
        endTime = viewModel.endDate.get() != null ? viewModel.endDate.get() : System.currentTimeMillis();
        // Without a saved begin date, the start defaults to the end time minus a fixed offset of
        // 1702967296 milliseconds.
        startTime = viewModel.beginDate.get() != null ? viewModel.beginDate.get() : endTime - 1702967296L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The names are crossed (st holds the end date, et the start date), but each text view
        // still receives its matching date.
        String st = format.format(new Date(endTime));
        String et = format.format(new Date(startTime));
        startTimeTextView.setText(et);
        endTimeTextView.setText(st);
        // The balance stays blank until getPoints or payPoints assigns a list.
        pointTextView.setText("");
    }

    private void initListView() {
        // The adapters are created before the load starts, so the assignment handlers subscribed
        // in the constructor find non-null adapters.
        getPointAdapter = new GetPointAdapter(getActivity());
        payPointAdapter = new GetPointAdapter(getActivity());
        getPointListView.setAdapter(getPointAdapter);
        payPointListView.setAdapter(payPointAdapter);

        // The earned list is shown first, whichever list was visible before the view was rebuilt.
        showGetPointList();
        // Starts the load, and its executing stream turning true opens the progress dialog.
        viewModel.cmd_loadPoints.execute();
    }

    private void showGetPointList() {
        getBtnFooter.setVisibility(View.VISIBLE);
        // The lists and their footer markers toggle as pairs, and showPayPointList below is the
        // exact mirror.
        payBtnFooter.setVisibility(View.INVISIBLE);
        getPointListView.setVisibility(View.VISIBLE);
        payPointListView.setVisibility(View.INVISIBLE);
    }

    private void showPayPointList() {
        getBtnFooter.setVisibility(View.INVISIBLE);
        payBtnFooter.setVisibility(View.VISIBLE);
        getPointListView.setVisibility(View.INVISIBLE);
        payPointListView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_right)
    public void onBtnRight() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replaces the content of the container R.id.fragment and records the transaction, so back
        // or onBtnLeft returns to this page.
        transaction.replace(R.id.fragment, new PointExchangeFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() == 0) {
            // 本身就是第一个页面，返回退出当前 activity
            getActivity().finish();
        } else {
            // Pops the entry pushed by onBtnRight or by whatever opened this page.
            manager.popBackStack();
        }
    }

    @OnClick(R.id.btn_get)
    public void onBtnGet() {
        showGetPointList();
    }

    @OnClick(R.id.btn_pay)
    public void onBtnPay() {
        showPayPointList();
    }

    @OnClick(R.id.btn_time_start)
    public void onStartTimeSeleted() {
        // 开始日期选择
        final Calendar calendar = Calendar.getInstance();
        // The picker opens on today, not on the currently chosen start date.
        calendar.setTimeInMillis(System.currentTimeMillis()); // 设置为当前时间
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view,
                                  int year,
                                  int monthOfYear,
                                  int dayOfMonth) {
                // set(year, month, day) leaves the other fields alone, so the stored date keeps
                // the current time of day from this calendar.
                calendar.set(year, monthOfYear, dayOfMonth);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String date = format.format(new Date(calendar.getTimeInMillis()));
                startTimeTextView.setText(date);

                // Saving the date in the view model lets initDatas restore it after the view is
                // rebuilt.
                viewModel.beginDate.set(calendar.getTimeInMillis());
            }
        }, calendar.get(Calendar.YEAR),
           calendar.get(Calendar.MONTH),
           calendar.get(Calendar.DAY_OF_MONTH));
        // Reloads points with the new range once the picker reports a choice.
        dialog.setOnPickerListener(() -> viewModel.cmd_loadPoints.execute());
        dialog.show();
    }

    @OnClick(R.id.btn_time_end)
    public void onEndTimeSeleted() {
        // 结束日期选择
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis()); // 设置为当前时间
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view,
                                  int year,
                                  int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String date = format.format(new Date(calendar.getTimeInMillis()));
                endTimeTextView.setText(date);

                // Mirrors the start-date case: the end label and viewModel.endDate are updated
                // together.
                viewModel.endDate.set(calendar.getTimeInMillis());
            }
        }, calendar.get(Calendar.YEAR),
           calendar.get(Calendar.MONTH),
           calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setOnPickerListener(() -> viewModel.cmd_loadPoints.execute());
        dialog.show();
    }

    @OnClick(R.id.btn_how_use_score)
    public void howUserScore() {
        // Opens WebFragment in a sub activity with the help page address and its title in the
        // bundle.
        LaunchUtil.launchSubActivity(getActivity(), WebFragment.class,
                WebFragment.buildBundle("http://www.pointshop.example/new/shop.php?ctl=help&type=xfsm&key=2", "如何使用积分"));
    }

    /**
     * A list adapter over Credit rows. It starts with an empty list, so getCount is 0 before any
     * data arrives.
     */
    private class GetPointAdapter extends BaseAdapter {
        private Context context;
        private List<Credit> credits;

        public GetPointAdapter(Context context) {
            this.context = context;
            credits = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return credits.size();
        }

        @Override
        public Object getItem(int i) {
            return credits.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates only when no recycled row is passed in. The ViewHolder stored as the view's
            // tag spares the findViewById calls when a row is reused.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_point, null);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.content = (TextView) view.findViewById(R.id.text_content);
                viewHolder.date = (TextView) view.findViewById(R.id.text_date);
                viewHolder.point = (TextView) view.findViewById(R.id.text_point);
                view.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            // 设置数据
            Credit credit = (Credit) getItem(i);
            // changeTime is treated as epoch milliseconds and shown as a day.
            Date date = new Date(credit.changeTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            viewHolder.content.setText(credit.changeDetail);
            viewHolder.date.setText(format.format(date));
            // Concatenating with "" turns changeScore into a string for setText.
            viewHolder.point.setText(credit.changeScore + "");

            return view;
        }

        public void setDatas(List<Credit> credits) {
            // Keeps the caller's list without copying it, and the caller must call
            // notifyDataSetChanged afterwards, as both subscriptions do.
            this.credits = credits;
        }

        private class ViewHolder {
            public TextView content;
            public TextView point;
            public TextView date;
        }
    }
}
