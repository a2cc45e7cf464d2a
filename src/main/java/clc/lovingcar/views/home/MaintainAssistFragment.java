/*
 * Shows the first car on the user's account with its mileage and last maintenance time, and lets
 * the user open a maintenance plan for it. onResume redraws from the shared Account each time the
 * fragment returns to the screen, so a car added in another activity shows up on return. It also
 * sets this.car, which onBtnSearch depends on. Search replaces the shared container with
 * MaintainPlanFragment on the back stack, and onBtnLeft pops that entry or finishes the activity
 * when the stack is empty.
 */
package clc.lovingcar.views.home;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.util.TimeUtil;
import clc.lovingcar.views.mine.MycarActivity;
import clc.lovingcar.views.mine.MycarAddActivity;

public class MaintainAssistFragment extends Fragment {

    Car car;

    @InjectView(R.id.btn_car)
    View carBtn;
    @InjectView(R.id.text_car)
    TextView carText;
    @InjectView(R.id.text_km)
    TextView kmText;
    @InjectView(R.id.text_last_time)
    TextView lastTimeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintain_assist, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no list or an empty one, car is cleared so search refuses, and the car button leads
        // to adding a car instead of the car list.
        if (Account.sharedAccount().carList == null || Account.sharedAccount().carList.get().size() <= 0) {
            // 未添加车型
            this.car = null;
            carText.setText("添加车型");
            kmText.setText("");
            lastTimeText.setText("");
            carBtn.setOnClickListener(view -> {
                Intent carIntent = new Intent(getActivity(), MycarAddActivity.class);
                startActivity(carIntent);
            });
        } else {
            this.car = Account.sharedAccount().carList.get().get(0);
            carText.setText(car.carName + " " + car.autoName);
            kmText.setText(car.mile);
            try {
                // lastTime is held as a string; a value that does not parse as an int, such as
                // "abc", throws here and is shown as-is by the catch.
                int time = Integer.valueOf(car.lastTime);
                lastTimeText.setText(TimeUtil.transformTime(time));
            } catch (Exception e) {
                lastTimeText.setText(car.lastTime);
            }

            carBtn.setOnClickListener(view -> {
                Intent carIntent = new Intent(getActivity(), MycarActivity.class);
                startActivity(carIntent);
            });
        }
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btn_search)
    public void onBtnSearch() {
        if (car == null) {
            Toast.makeText(getActivity(), "请选择车型".toString(), Toast.LENGTH_SHORT).show();
        } else {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment, MaintainPlanFragment.newInstance(car));
            // Putting this on the back stack makes the back button pop back to this fragment
            // instead of finishing the activity.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

    }
}
