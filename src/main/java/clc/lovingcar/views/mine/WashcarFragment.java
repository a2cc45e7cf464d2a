/*
 * Shows the user's wash card balance and remaining wash count and lets them book a wash with that
 * card. initContentView binds the views, creates the view model, subscribes to its card value and
 * to the load command's executing stream, and then starts the load. Once a card is assigned, it
 * fills the two text views, and onBook passes it to WashServiceLocationActivity.
 */
package clc.lovingcar.views.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Washcard;
import clc.lovingcar.viewmodels.mine.WashcarViewModle;
import clc.lovingcar.views.BaseTitleFragment;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.home.WashServiceLocationActivity;

/**
 * 我的洗车卡
 */
public class WashcarFragment extends BaseTitleFragment
{
    @InjectView(R.id.tx_price)
    TextView txPrice;
    @InjectView(R.id.tx_num)
    TextView txNum;


    WashcarViewModle vm;

    @Override
    public void onReleaseView()
    {

    }

    private ProgressDialog progressDialog;

    @Override
    public View initContentView(LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.fragment_washcar, null);
        ButterKnife.inject(this, view);

        // The subscriptions below are made before cmdData.execute, so they are already in place
        // when the load reports progress and data.
        vm = new WashcarViewModle();

        vm.washcard.whenAssigned.subscribe((Washcard washcar) -> {
            // The price is prefixed with a currency sign, and the wash count is followed by a
            // count suffix.
            txPrice.setText("￥"+washcar.money);
            txNum.setText(washcar.washTimes + "次");
        });

        vm.cmdData.executing.subscribe(aBoolean -> {
            if(aBoolean)
            {
                progressDialog = new ProgressDialog(getActivity(),"加载中…");
                progressDialog.show();
            }
            else
                progressDialog.dismiss();
        });

        vm.cmdData.execute();
        return view;
    }

    @OnClick(R.id.btn_book)
    public void onBook()
    {
        // Booking needs a loaded card: if none has been assigned, or the load returned none, only
        // a toast appears and no activity starts.
        if (vm.washcard == null || vm.washcard.get() == null)
        {
            Toast.makeText(getActivity(), "未查询到您的洗车卡", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), WashServiceLocationActivity.class);
        intent.putExtras(WashServiceLocationActivity.buildBundle(vm.washcard.get()));
        getActivity().startActivity(intent);
    }


    @Override
    public int initTitleLayoutId()
    {
        return R.layout.navigation_back;
    }

    @Override
    public void setTitleBar()
    {
        getTitleBar().titleView.setText("我的电子洗车卡");
    }
}
