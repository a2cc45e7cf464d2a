/*
 * Starts the add-car flow. It sets the shared activity_common layout, binds frameLayout, then
 * shows MycarAddBrandFragment as the first step in R.id.fragment. Later steps are pushed onto the
 * back stack by the brand fragment.
 */
package clc.lovingcar.views.mine;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

public class MycarAddActivity extends LovingCarActivity {

    @InjectView(R.id.fragment)
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // No addToBackStack here, so the back-stack count is 0 while the brand step is showing.
        // MycarAddBrandFragment.onBtnLeft relies on that to finish the activity.
        fragmentTransaction.replace(R.id.fragment,new MycarAddBrandFragment());
        fragmentTransaction.commit();
    }
}
