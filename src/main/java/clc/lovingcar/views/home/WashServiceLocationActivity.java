/*
 * Hosts a BeautyFragment for choosing a service area, passing it the Washcard that the launching
 * intent carried. Callers build the intent extras with buildBundle, and onCreate reads the card
 * back under the same key.
 */
package clc.lovingcar.views.home;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Washcard;
import clc.lovingcar.views.LovingCarActivity;

public class WashServiceLocationActivity extends LovingCarActivity {

    /**
     * The "washcard" key here must match the key that onCreate reads.
     */
    public static Bundle buildBundle(Washcard washcard){
        Bundle bundle = new Bundle();
        bundle.putSerializable("washcard", washcard);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);

        // The intent must carry extras from buildBundle, because getExtras returns null when the
        // intent has no extras and this line would then throw.
        Washcard washcard = (Washcard)this.getIntent().getExtras().getSerializable("washcard");

        FragmentTransaction fm = this.getFragmentManager().beginTransaction();
        fm.replace(R.id.fragment, BeautyFragment.newInstance("选择服务区域", washcard));
        fm.commit();
    }
}
