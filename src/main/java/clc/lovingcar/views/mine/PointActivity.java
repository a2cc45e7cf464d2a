/*
 * Hosts a PointFragment in the shared single-container layout. Each onCreate replaces whatever is
 * in the container with a new PointFragment without adding to the back stack, so back leaves the
 * activity.
 */
package clc.lovingcar.views.mine;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

public class PointActivity extends LovingCarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, new PointFragment());
        fragmentTransaction.commit();
    }
}
