/*
 * Hosts the personal pages. It sets the shared activity_common layout and commits a replace that
 * puts a new PersonalFragment into R.id.fragment, without adding it to the back stack. This runs
 * on every onCreate, including re-creation with saved state.
 */
package clc.lovingcar.views.mine;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.views.LovingCarActivity;

public class PersonalActivity extends LovingCarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, new PersonalFragment());
        fragmentTransaction.commit();
    }
}
