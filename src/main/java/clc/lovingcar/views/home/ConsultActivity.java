/*
 * Hosts a ConsultFragment: it sets the activity_common layout and puts a new fragment in its
 * R.id.fragment container, with no back stack entry.
 */
package clc.lovingcar.views.home;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

/**
 * 商家咨询
 */
public class ConsultActivity extends LovingCarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);

        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, new ConsultFragment());
        transaction.commit();
    }
}
