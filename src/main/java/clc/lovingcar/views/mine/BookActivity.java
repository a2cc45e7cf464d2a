/*
 * A container activity that loads the common layout and shows a new BookFragment in R.id.fragment.
 */
package clc.lovingcar.views.mine;

import android.app.FragmentTransaction;
import android.os.Bundle;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

/**
 * 爱车预约
 */
public class BookActivity extends LovingCarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // The replace runs on every onCreate.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, new BookFragment());
        fragmentTransaction.commit();
    }
}
