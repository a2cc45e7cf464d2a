/*
 * Sets up the common single-container layout and fills its fragment slot with a BeautyFragment
 * given a fixed label string, without adding that transaction to the back stack.
 */
package clc.lovingcar.views.home;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

public class MaintainActivity extends LovingCarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, BeautyFragment.newInstance("保养"));
        fragmentTransaction.commit();
    }
}
