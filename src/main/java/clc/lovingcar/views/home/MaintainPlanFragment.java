/*
 * Shows a car's maintenance plan. The fragment is built with a Car in its arguments and displays
 * that car's last time and mileage. It then hands the car to a MaintainPlanViewModel and runs the
 * view model's refresh command. The view model's streams are subscribed in the constructor, before
 * any view exists: the loading flag drives a progress dialog, assigned data fills a score circle
 * and one inflated row per item, and errors become toasts. The data handler writes to views that
 * ButterKnife injects in onCreateView, so it relies on refresh first being started there.
 */
package clc.lovingcar.views.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.subviews.ScoreCircleView;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.util.TimeUtil;
import clc.lovingcar.viewmodels.home.MaintainPlanViewModel;
import clc.lovingcar.views.ProgressDialog;

import java.util.List;

public class MaintainPlanFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stores the car as a serializable argument under ARG_PARAM1, which onCreate reads back, so
     * this is the way to create the fragment with a car.
     */
    public static MaintainPlanFragment newInstance(Car car) {
        MaintainPlanFragment fragment = new MaintainPlanFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, car);
        fragment.setArguments(args);
        return fragment;
    }

    public MaintainPlanFragment() {
        viewModel = new MaintainPlanViewModel();
        // A true flag creates and shows a new progress dialog and a false flag dismisses the
        // current one, so each false is expected after a true has created the dialog.
        viewModel.cmd_refresh.executing.subscribe(x->{
            if(x==true){
                progressDialog = new ProgressDialog(getActivity(), "加载中…");
                progressDialog.show();
            }else{
                progressDialog.dismiss();
            }
        });

        viewModel.data.whenAssigned.subscribe(x->{
            circleView.init(x.score,x.need);
            // A null or empty item list leaves the title and rows as they are. Otherwise the title
            // carries the count, for example 3 for three items, and each item name gets its own
            // inflated row with an icon URL from getPeroidItemImageUrl.
            if(x.items!=null && x.items.size()>0){
                listTitleText.setText("有"+x.items.size()+"项需要保养");
                List<String> list=x.items;
                LayoutInflater inflater;
                inflater=LayoutInflater.from(getActivity());
                for (String item : list) {
                    View v= inflater.inflate(R.layout.item_maintain_plan, null);
                    ImageLoaderUtil.setImage(getPeroidItemImageUrl(item), (ImageView) v.findViewById(R.id.image_item), R.mipmap.ic_maintain_sign);
                    TextView name = (TextView) v.findViewById(R.id.text_name);
                    name.setText(item);
                    periodList.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        viewModel.cmd_refresh.errors.subscribe(x->{
            // Any Exception gets the fixed network-error toast, while other Throwables such as
            // Errors show their own message.
            if (x instanceof Exception) {
                Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getActivity(),x.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the car put there by newInstance; onCreateView uses this field for every
        // displayed value and for the view model.
        car=(Car) getArguments().getSerializable(ARG_PARAM1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintain_plan, null);
        ButterKnife.inject(this, view);
        // lastTime is a string. If it parses as an integer it is formatted by
        // TimeUtil.transformTime; otherwise, for example with a non-numeric value, the raw string
        // is shown as is.
        try {
            int last = Integer.valueOf(car.lastTime);
            lastTimeText.setText(TimeUtil.transformTime(last));
        }
        catch (Exception e)
        {
            lastTimeText.setText(car.lastTime);
        }
        mileText.setText(car.mile + "公里");
        viewModel.carParam.set(car);
        viewModel.cmd_refresh.execute();
        return view;
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft()
    {
        // With no back-stack entries the button finishes the host activity; otherwise it pops the
        // last transaction and returns to the previous fragment.
        if(getFragmentManager().getBackStackEntryCount()==0)
        {
            getActivity().finish();
        }
        else
            getFragmentManager().popBackStack();
    }

    Car car;
    @InjectView(R.id.text_last_time)
    TextView lastTimeText;
    @InjectView(R.id.text_km)
    TextView mileText;
    @InjectView(R.id.circle)
    ScoreCircleView circleView;
    @InjectView(R.id.text_list_title)
    TextView listTitleText;
    @InjectView(R.id.list_maintain)
    LinearLayout periodList;
    MaintainPlanViewModel viewModel;
    ProgressDialog progressDialog;

    // Picks the icon URL for a maintenance item by keywords in its name; empty if none matches
    public static String getPeroidItemImageUrl(String itemName) {
        // Checks run in order and the first matching keyword wins, so a name containing both 机油
        // and 发动机 gets the byitem_01 icon. A name with no match returns an empty string.
        String url = "";
        if (itemName.contains("机油"))
            url = "http://cdn.example/new/app/Tpl/fanwe/images/byitem/byitem_01.png";
        else if (itemName.contains("发动机"))
            url = "http://cdn.example/new/app/Tpl/fanwe/images/byitem/byitem_02.png";
        else if (itemName.contains("雨刮"))
            url = "http://cdn.example/new/app/Tpl/fanwe/images/byitem/byitem_03.png";
        else if (itemName.contains("铰链"))
            url = "http://cdn.example/new/app/Tpl/fanwe/images/byitem/byitem_04.png";
        else if (itemName.contains("车内"))
            url = "http://cdn.example/new/app/Tpl/fanwe/images/byitem/byitem_05.png";
        else if (itemName.contains("轮胎") || itemName.contains("刹车"))
            url = "http://cdn.example/new/app/Tpl/fanwe/images/byitem/byitem_06.png";
        else if (itemName.contains("底盘") || itemName.contains("悬挂"))
            url = "http://cdn.example/new/app/Tpl/fanwe/images/byitem/byitem_07.png";
        else if (itemName.contains("灯光"))
            url = "http://cdn.example/new/app/Tpl/fanwe/images/byitem/byitem_08.png";
        return url;
    }


}
