/*
 * Builds intents for the app's sub-pages and the phone dialer. A sub-page is described by a
 * Fragment class name and an argument bundle. SubActivity reads both back from the intent to
 * create and show that fragment.
 */
package clc.lovingcar.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import clc.lovingcar.views.SubActivity;

/**
 * 打开子页面: 每个子页面是 SubActivity 中的一个 Fragment.
 */
public class LaunchUtil {

    public static void launchSubActivity(Activity activity, Class<? extends Fragment> fragment, Bundle args) {
        activity.startActivity(subActivityIntent(activity, fragment, args));
    }

    /**
     * The result is delivered to the fragment from, which must be attached so getActivity() can
     * supply the Context.
     */
    public static void launchSubActivityForResult(Fragment from, Class<? extends Fragment> fragment, Bundle args, int requestCode) {
        from.startActivityForResult(subActivityIntent(from.getActivity(), fragment, args), requestCode);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. It does not place the call.
     */
    public static void launchPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * The fragment travels as its class name and is rebuilt with Fragment.instantiate, so it needs
     * a public no-argument constructor. The args may be null.
     */
    private static Intent subActivityIntent(Context context, Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(context, SubActivity.class);
        intent.putExtra(SubActivity.EXTRA_FRAGMENT, fragment.getName());
        intent.putExtra(SubActivity.EXTRA_ARGS, args);
        return intent;
    }
}
