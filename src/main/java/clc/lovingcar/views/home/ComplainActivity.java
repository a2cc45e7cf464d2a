/*
 * Hosts a ComplainFragment: it sets the activity_common layout and places a new fragment in its
 * R.id.fragment container, without a back stack entry.
 */
package clc.lovingcar.views.home;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;
import clc.lovingcar.views.complain.ComplainFragment;

/**
 * 投诉
 */
public class ComplainActivity extends LovingCarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);

        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, new ComplainFragment());
        transaction.commit();
    }
}
