/*
 * Shows a screen whose content area, the fragment container in the shared layout, is filled with a
 * BeautyFragment built with a fixed label.
 */
package clc.lovingcar.views.home;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

public class BeautyActivity extends LovingCarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);

        // Replace rather than add, so a recreated activity still has only one fragment in the
        // container; the transaction is not put on the back stack.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, BeautyFragment.newInstance("美容"));
        transaction.commit();
    }

}
