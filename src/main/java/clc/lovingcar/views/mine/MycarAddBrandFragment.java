/*
 * First step of adding a car: it lists brands loaded by MycarAddBrandViewModel, mixed with letter
 * header rows. Tapping a brand pushes MycarAddTypeFragment with an EntityCarInfo holding that
 * brand's name, logo and id. The constructor subscribes to the view model: executing toggles a
 * progress dialog, each data assignment refills the adapter, and errors show a toast. The data
 * subscription uses adapter, which exists only after onCreateView, so the refresh is started only
 * from initListView, after the adapter is set.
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

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Brand;
import clc.lovingcar.models.entities.EntityCarInfo;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.viewmodels.mine.MycarAddBrandViewModel;
import clc.lovingcar.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加爱车界面第一步：选择品牌
 */
public class MycarAddBrandFragment extends Fragment {

    @InjectView(R.id.list)
    ListView listView;

    MycarAddBrandViewModel viewModel;
    BrandAdapter adapter;
    /**
     * A new dialog is created each time executing becomes true, and false dismisses the latest
     * one. So true must arrive before false, or dismiss runs on null.
     */
    ProgressDialog progressDialog;

    public MycarAddBrandFragment(){

        viewModel=new MycarAddBrandViewModel();

        //viewModel绑定
        viewModel.cmd_refresh.executing.subscribe(o -> {
            boolean executing = (boolean) o;
            if (executing) {
                progressDialog=new ProgressDialog(getActivity(),"加载中…");
                progressDialog.show();
            }
            else {
                progressDialog.dismiss();
            }
        });

        //viewModel绑定
        viewModel.data.whenAssigned.subscribe(datas -> {

            //adapter绑定
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
        });

        //viewModel绑定
        viewModel.cmd_refresh.errors.subscribe(throwable -> {
            String message = "";
            // Any Exception, for example an IOException, shows the generic "网络错误" text. Other
            // Throwables show their own message.
            if (throwable instanceof Exception) {
                message = "网络错误";
            }
            else {
                message = throwable.getMessage();
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycar_add_brand, null);

        ButterKnife.inject(this, view);
        initListView();
        return view;
    }

    private void initListView() {
        adapter= new BrandAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            Brand data=(Brand) adapter.getItem(position);
            // Header rows carry only a letter, so taps on them are ignored.
            if(!data.isHeader){
                EntityCarInfo carInfo=new EntityCarInfo();
                carInfo.brand=data.name;
                carInfo.logo=data.logo;
                carInfo.brandId=data.id;

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment, MycarAddTypeFragment.newInstance(carInfo));
                // The type step goes on the back stack, so back or that step's left button can
                // return to this list.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Data kept in the view model, such as after returning from the type step, is reused
        // instead of fetching again.
        if(viewModel.data.get()==null){
            viewModel.cmd_refresh.execute();
        }else {
            //adapter绑定
            adapter.setDatas(viewModel.data.get());
            adapter.notifyDataSetChanged();
        }
    }

    private class BrandAdapter extends BaseAdapter {
        private List<Brand> datas;

        private Context context;

        public BrandAdapter(Context context){
            this.context=context;
            this.datas= new ArrayList<>();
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
            // Every row reports id 0, so the id passed to the item-click listener carries no
            // meaning; the handler uses position instead.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on each call and convertView is not reused. The layout
            // depends on the row: a header shows zimu, and a brand shows its logo and name.
            View view=null;

            Brand data=(Brand)this.getItem(position);

            if(data.isHeader){

            view= LayoutInflater.from(this.context).inflate(R.layout.item_car_brand_head, null);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(data.zimu);

            }
            else{

                view = LayoutInflater.from(this.context).inflate(R.layout.item_car_brand, null);
                ImageLoaderUtil.setImage(data.logo,(ImageView)view.findViewById(R.id.image_car), R.mipmap.ic_car_default);
                TextView textView = (TextView) view.findViewById(R.id.text_name);
                textView.setText(data.name);
            }
            return view;
        }

        public void setDatas(List<Brand> datas) {
            // The list reference is kept as given, not copied, so later changes to that list show
            // up after notifyDataSetChanged.
            this.datas = datas;
        }
    }



    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // A count of 0 means this step is the activity's first fragment, so the activity is
        // closed; otherwise the top back-stack entry is popped.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
