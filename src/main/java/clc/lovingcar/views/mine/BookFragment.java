/*
 * Shows two lists of Order entries, open orders and order records, which two tab buttons switch
 * between and a BookViewModel fills. The constructor subscribes to the view model's refresh
 * progress, both order streams and its errors before any view exists. onCreateView then binds the
 * views, creates both adapters and only afterwards starts the refresh, because the stream handlers
 * write straight into the adapters. Tapping a row opens a detail fragment on the back stack, and
 * the left button pops that stack or finishes the activity.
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
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.viewmodels.mine.BookViewModel;
import clc.lovingcar.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class BookFragment extends Fragment {
    @InjectView(R.id.footer_tab0)
    View tabFooter0;
    @InjectView(R.id.footer_tab1)
    View tabFooter1;
    @InjectView(R.id.list0)
    ListView orderListView;
    @InjectView(R.id.list1)
    ListView recordListView;
    @InjectView(R.id.btn0)
    TextView orderBtn;
    @InjectView(R.id.btn1)
    TextView recordBtn;

    BookViewModel viewModel;

    OrderAdapter orderAdapter;
    OrderAdapter orderRecordAdapter;
    ProgressDialog progressDialog;

    public BookFragment() {
        viewModel = new BookViewModel();

        // A new dialog is created and shown each time the refresh starts executing, and the stop
        // signal dismisses the most recent one.
        viewModel.cmd_refresh.executing.subscribe(o -> {
            if(o){
                progressDialog = new ProgressDialog(getActivity(), "加载中…");
                progressDialog.show();
            }else{
                progressDialog.dismiss();
            }

        });

        // An assigned list replaces the adapter's data and redraws the list view, which relies on
        // initListView having already created orderAdapter.
        viewModel.orders.whenAssigned.subscribe(res -> {
            orderAdapter.setDatas(res);
            orderAdapter.notifyDataSetChanged();
        });

        viewModel.orderRecords.whenAssigned.subscribe(res -> {
            orderRecordAdapter.setDatas(res);
            orderRecordAdapter.notifyDataSetChanged();
        });

        viewModel.cmd_refresh.errors.subscribe(throwable -> {
            // Any Exception gets the fixed network-error toast, and only Throwables that are not
            // Exceptions show their own message.
            if(throwable instanceof  java.lang.Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book, container, false);
        ButterKnife.inject(this, rootView);
        initListView();
        return rootView;
    }

    /**
     * Must run after ButterKnife.inject because it uses the bound views. It opens on the order tab
     * and executes the refresh last, so results land in adapters that already exist.
     */
    private void initListView(){
        orderAdapter = new OrderAdapter(getActivity());
        orderRecordAdapter = new OrderAdapter(getActivity());
        orderListView.setAdapter(orderAdapter);
        recordListView.setAdapter(orderRecordAdapter);
        orderListView.setOnItemClickListener((adapterView, view, i, l) -> {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The clicked position indexes the same adapter list that drew the row, so the detail
            // fragment receives the Order shown there. Adding the transaction to the back stack
            // lets onBtnLeft return to this screen.
            BookOrderFragment fragment =  BookOrderFragment.newInstance( (Order)(orderAdapter.getItem(i)));
            transaction.replace(R.id.fragment, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });
        recordListView.setOnItemClickListener((adapterView, view, i, l) -> {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            BookRecordFragment fragment =  BookRecordFragment.newInstance( (Order)(orderRecordAdapter.getItem(i)));
            transaction.replace(R.id.fragment, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });
        showOrderList();
        viewModel.cmd_refresh.execute();
    }

    /**
     * Draws each Order as a row with its business name and price, and each tab has its own
     * instance.
     */
    private class OrderAdapter extends BaseAdapter{

        private Context context;
        private List<Order> orders;

        public OrderAdapter(Context context){
            this.context = context;
            orders = new ArrayList<Order>();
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
            // Every row reports id 0, and the click handlers rely on the position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused as is, and only its two texts are rewritten.
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.item_book, null);
            }
            Order order = (Order)getItem(i);
            TextView textView = (TextView)view.findViewById(R.id.text_content);
            textView.setText(order.bizName);
            // With the int cast below, a price of 12.9 displays as ¥ 12.
            Float price = Float.valueOf(order.price);
            textView = (TextView)view.findViewById(R.id.text_money);
            // price is shown truncated to whole units
            textView.setText(String.format("¥ %d", (int)price.floatValue()));
            return view;
        }

        /**
         * Keeps the given list itself rather than a copy, and the caller must follow with
         * notifyDataSetChanged.
         */
        public void setDatas(List<Order> orders){
            this.orders = orders;
        }
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // An empty back stack means no detail fragment is showing, so going back leaves the
        // activity.
        if(getFragmentManager().getBackStackEntryCount() == 0){
            getActivity().finish();
        }else{
            getFragmentManager().popBackStack();
        }
    }

    private void showOrderList(){
        // Each show method puts every tab control in the opposite state to the other tab, and
        // INVISIBLE keeps the hidden list's layout space.
        tabFooter0.setVisibility(View.VISIBLE);
        tabFooter1.setVisibility(View.INVISIBLE);
        orderListView.setVisibility(View.VISIBLE);
        recordListView.setVisibility(View.INVISIBLE);
        orderBtn.setSelected(true);
        recordBtn.setSelected(false);
    }

    private void showRecordList(){
        tabFooter0.setVisibility(View.INVISIBLE);
        tabFooter1.setVisibility(View.VISIBLE);
        orderListView.setVisibility(View.INVISIBLE);
        recordListView.setVisibility(View.VISIBLE);
        orderBtn.setSelected(false);
        recordBtn.setSelected(true);
    }

    @OnClick(R.id.btn0)
    public void onBtnOrder(){
        showOrderList();
    }

    @OnClick(R.id.btn1)
    public void onBtnRecord(){
        showRecordList();
    }
}
