/*
 * Fills the shared activity_common layout with a BeautyFragment built from the waxing title
 * string. The fragment takes the place of any fragment already in the R.id.fragment container.
 */
package clc.lovingcar.views.home;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

public class WaxActivity extends LovingCarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Injection follows setContentView so the bound views already exist.
        ButterKnife.inject(this);

        FragmentTransaction fm = this.getFragmentManager().beginTransaction();
        fm.replace(R.id.fragment, BeautyFragment.newInstance("打蜡"));
        fm.commit();
    }
}
