/*
 * Shows the signed-in user's "mine" page: name, points and first car, read from the shared
 * Account, plus buttons that open point, interaction, booking, car and other sub-screens. On
 * attach, a signed-out user gets a LoginFragment swapped into R.id.container. onResume starts a
 * MineViewModel load when signed in and draws at once, and each later assignment to isFinished
 * redraws through showInfo. Views are bound in onCreateView, so they exist before onResume's first
 * draw. Logout clears the account and swaps in the LoginFragment again.
 */
package clc.lovingcar.views.mine;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.viewmodels.mine.MineViewModel;

public class MineFragment extends Fragment {

    @InjectView(R.id.mine_name)
    TextView tv_name;
    @InjectView(R.id.mine_point)
    TextView tv_point;
    @InjectView(R.id.btn_mycar)
    View carInfoView;
    @InjectView(R.id.btn_mycar_default)
    View carDefaultView;
    @InjectView(R.id.mine_avatar)
    ImageView avatar;

    /**
     * Each fragment instance owns its view model, and the constructor subscribes to it before any
     * lifecycle call.
     */
    private final MineViewModel viewModel = new MineViewModel();

    public MineFragment() {
        // Only redraws: a load is started by onResume alone.
        viewModel.isFinished.whenAssigned.subscribe(x -> showInfo());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The replace is only committed here; commit runs later, so this fragment's own lifecycle
        // carries on until the transaction executes.
        if (!Account.sharedAccount().isLogin()) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, new LoginFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Account.sharedAccount().isLogin()) {
            viewModel.loadAllInfo();
        }
        // showInfo runs even when signed out and even before the load finishes, so the page first
        // shows whatever Account already holds.
        showInfo();
    }

    /**
     * A null userInfo or totalCredit leaves that text as it was rather than clearing it. For
     * example, totalCredit 120 is shown as "120分".
     */
    private void showInfo() {
        Account account = Account.sharedAccount();
        if (account.isLogin()) {

            //角色名
            if (account.userInfo.get() != null) {
                tv_name.setText(Account.sharedAccount().userInfo.get().username);
            }

            //积分
            if (account.totalCredit.get()!=null){
                tv_point.setText(account.totalCredit.get()+"分");
            }

            if (account.userInfo!=null&&account.userInfo.get()!=null)
            {

            }
        }

        // The car section is refreshed whether or not the user is signed in.
        initMyCarView();
    }

    /**
     * Chooses between two panels. A non-null, non-empty carList shows its first car in carInfoView
     * and hides carDefaultView. A null or empty list (size 0) shows carDefaultView, whose tap
     * opens MycarAddActivity.
     */
    private void initMyCarView() {
        if (Account.sharedAccount().carList.get()!=null&& Account.sharedAccount().carList.get().size()>0){
            //第一辆显示
            Car carInfo   = Account.sharedAccount().carList.get().get(0);

            //图片
            ImageLoaderUtil.setImage(carInfo.logo, ((ImageView) carInfoView.findViewById(R.id.image_car)),R.mipmap.ic_car_default);

            //品牌、车型
            TextView carNameTextView=((TextView) carInfoView.findViewById(R.id.text_car_name));
            carNameTextView.setText(carInfo.autoName);

            //配置、排量
            TextView detailNameTextView=((TextView) carInfoView.findViewById(R.id.text_car_configure));
            detailNameTextView.setText(carInfo.carName);

            //相关显示切换
            carInfoView.setVisibility(View.VISIBLE);
            carDefaultView.setVisibility(View.GONE);

            // This replaces the debounced listener the injector put on btn_mycar. Taps now come
            // straight here, though both paths open MycarActivity.
            carInfoView.setOnClickListener((View.OnClickListener) v -> {

                Intent intent = new Intent(getActivity(),  MycarActivity.class);

                startActivity(intent);
            });
        }
        else{
            carInfoView.setVisibility(View.GONE);
            carDefaultView.setVisibility(View.VISIBLE);

            //增加车辆
            carDefaultView.setOnClickListener((View.OnClickListener) v -> {

                Intent intent = new Intent(getActivity(), MycarAddActivity.class);
                startActivity(intent);
            });
        }
    }

    // 积分
    @OnClick(R.id.btn_mine_point)
    public void onMinePoint() {
        Intent intent = new Intent(getActivity(), PointActivity.class);
        startActivity(intent);
    }

    // 互动
    @OnClick(R.id.btn_mine_interaction)
    public void onMineInteraction() {
        Intent intent = new Intent(getActivity(), InteractionActivity.class);
        startActivity(intent);
    }

    // 个人信息
    @OnClick(R.id.btn_mine_personal)
    public void onMinePersonal() {
        LaunchUtil.launchSubActivity(getActivity(), PersonalFragment.class, null);
    }

    // 俱乐部
    @OnClick(R.id.btn_mine_club)
    public void onMineClub() {
        LaunchUtil.launchSubActivity(getActivity(), ClubFragment.class, null);
    }

    // 爱车预约
    @OnClick(R.id.btn_mine_book)
    public void onMineBook() {
        Intent intent = new Intent(getActivity(), BookActivity.class);
        startActivity(intent);
    }

    // 我的爱车
    @OnClick(R.id.btn_mycar)
    public void onMineMycar() {
        Intent intent = new Intent(getActivity(), MycarActivity.class);
        startActivity(intent);
    }
    // 年卡
    @OnClick(R.id.btn_mine_washcard)
    public void onMineWashcard() {
        LaunchUtil.launchSubActivity(getActivity(), WashcarFragment.class, null);
    }

    // 注销
    @OnClick(R.id.btn_mine_logout)
    public void onMineLogout() {
        // The account is logged out before the LoginFragment is shown, so that screen starts from
        // a signed-out Account. The fragment manager here is taken from the activity, not from the
        // fragment.
        Account.sharedAccount().logout();
        FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, new LoginFragment());
        fragmentTransaction.commit();
    }

}
