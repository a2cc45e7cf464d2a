/*
 * Exercises MainActivity's tab bar in two cases. A logged-out tap on the complain tab must raise a
 * login prompt whose confirm button moves the user to the mine tab. An activity that has been
 * recreated must still swap fragments in its container.
 */
package clc.lovingcar.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import clc.lovingcar.AppHarness;
import clc.lovingcar.R;
import clc.lovingcar.views.mine.LoginFragment;
import clc.lovingcar.views.search.SearchFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {

    @Test
    public void complainWhenLoggedOutAsksForLoginAndMovesToMine() {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_btn_complain).performClick();
        // Idling the main looper runs the work the click posted, so the dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录后才能投诉哦", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // After confirming, the selection moves from complain to mine, and the container holds
        // LoginFragment instead of a complain screen.
        assertTrue(main.findViewById(R.id.tab_btn_mine).isSelected());
        assertFalse(main.findViewById(R.id.tab_btn_complain).isSelected());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }

    @Test
    public void aRecreatedMainScreenStillSwitchesTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1500);
        // recreate rebuilds the activity, so later calls use controller.get() to reach the new
        // instance and not the one setup returned.
        controller.recreate();
        idle(1500);
        click(controller.get(), R.id.tab_btn_search);
        assertTrue(controller.get().getFragmentManager().findFragmentById(R.id.container) instanceof SearchFragment);
    }
}
