/*
 * Reads a Fragment class name and argument bundle from the starting intent and shows that fragment
 * in R.id.fragment of the common layout.
 */
package clc.lovingcar.views;

import android.app.Fragment;
import android.os.Bundle;

import clc.lovingcar.R;

/**
 * LaunchUtil 打开的子页面的容器: 把指定的 Fragment 放进 R.id.fragment.
 */
public class SubActivity extends LovingCarActivity {

    /**
     * Extra keys that LaunchUtil writes and onCreate reads.
     */
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_ARGS = "args";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // On recreation the FragmentManager restores the fragment itself, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            // The fragment is built from its class name with the argument bundle, which may be
            // null.
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            getFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
        }
    }
}
