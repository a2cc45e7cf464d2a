/*
 * Hosts an InteractionFragment: onCreate sets the common layout, runs ButterKnife injection on the
 * activity, and replaces the R.id.fragment container's content with a new InteractionFragment in
 * one committed transaction.
 */
package clc.lovingcar.views.mine;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

public class InteractionActivity extends LovingCarActivity{

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);
        FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, new InteractionFragment());
        fragmentTransaction.commit();
    }

}
