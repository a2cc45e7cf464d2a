/*
 * Hosts the car list: it sets the shared activity_common layout and places a new MycarListFragment
 * into its R.id.fragment container in every onCreate.
 */
package clc.lovingcar.views.mine;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

public class MycarActivity extends LovingCarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace, not add, so on recreation a restored fragment in R.id.fragment is swapped out
        // rather than stacked.
        fragmentTransaction.replace(R.id.fragment,new MycarListFragment());
        fragmentTransaction.commit();
    }

}
