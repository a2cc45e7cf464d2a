/*
 * Tests the my-cars screen of the logged-in test account: adding a car through the brand, factory,
 * version and configuration lists, setting the default car, deleting a car, and a car's order
 * record with buy again and edit. Results are checked both on screen and in the car list held by
 * Account.sharedAccount(), which the private cars helper reads. A screen opened for a result is
 * built by hand from the captured intent, and its result is fed back to the list.
 */
package clc.lovingcar.views.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import clc.lovingcar.AppHarness;
import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.models.entities.EntityBook;
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.views.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CarJobsTest extends AppHarness {

    /**
     * The shared account's car list, which the tests expect to follow each change made on screen.
     */
    private static List<Car> cars() {
        return Account.sharedAccount().carList.get();
    }

    private static Activity myCars(MainActivity main) {
        login(main, "13800000000", "123456");
        click(main, R.id.btn_mycar);
        return openStarted(main);
    }

    /** Taps the list row whose item shows that text. */
    private static void pick(Activity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            // Rows on the different pick steps name their item with text_name or tv_name, so both
            // are tried; if no row matches, the test fails.
            TextView text = (TextView) (row.findViewById(R.id.text_name) != null ? row.findViewById(R.id.text_name) : row.findViewById(R.id.tv_name));
            if (text != null && name.equals(text.getText().toString())) {
                list.performItemClick(row, i, i);
                idle(1200);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Opens the first car's record from my cars and returns its order list. */
    private static ListView firstCarsRecord(Activity list) {
        // The car button of the given row opens that car's record in the same activity, whose list
        // then holds the car's orders.
        carRow(list, 0).findViewById(R.id.btn_car).performClick();
        idle(1500);
        return (ListView) list.findViewById(R.id.list);
    }

    private static View carRow(Activity activity, int position) {
        return row((ListView) activity.findViewById(R.id.list), position);
    }

    @Test
    public void addCarWalksBrandFactoryVersionConfigurationToTheNewCar() {
        MainActivity main = startMain();
        Activity list = myCars(main);
        click(list, R.id.btn_right);
        // The add screen was only requested, not launched, so it is built from the captured intent
        // in order to run it.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        Activity add = org.robolectric.Robolectric.buildActivity(MycarAddActivity.class, request.intent).setup().get();
        idle(1200);
        pick(add, "奥迪");
        pick(add, "一汽-大众奥迪");
        pick(add, "奥迪A4L-2015");
        pick(add, "35 TFSI 自动标准型");
        type(add, R.id.text_chepai, "闽A00001");
        click(add, R.id.btn_confirm);
        assertEquals("公里数不能为空", toast());
        type(add, R.id.text_km, "3000");
        click(add, R.id.btn_confirm);
        Dialog added = awaitDialog();
        // A missing mileage is refused with a toast. Once the car is saved, the screen stays open
        // until the success dialog is confirmed, then finishes with RESULT_OK, and the account
        // holds a third car.
        assertFalse(add.isFinishing());
        added.findViewById(R.id.btn_confirm).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(3, cars().size());
        assertTrue(cars().stream().anyMatch(c -> "闽A00001".equals(c.chepai) && "35 TFSI 自动标准型".equals(c.autoName)));

        // Feeding the result back to my cars makes its list show all three cars.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle(1200);
        assertEquals(3, ((ListView) list.findViewById(R.id.list)).getCount());
    }

    @Test
    public void myCarsSetDefaultAndDelete() {
        MainActivity main = startMain();
        Activity list = myCars(main);
        assertEquals("1.6L 自动舒适版", ((TextView) carRow(list, 0).findViewById(R.id.tv_car_name)).getText().toString());
        // Setting the second car as default moves it to the top, and it becomes the account's
        // first car.
        carRow(list, 1).findViewById(R.id.btn_set).performClick();
        idle(1500);
        assertEquals("2.0G 豪华版", ((TextView) carRow(list, 0).findViewById(R.id.tv_car_name)).getText().toString());
        assertEquals("78", cars().get(0).id);

        // Row 1 now holds the old default. Deleting it after confirming leaves one car, whose name
        // the mine tab shows after switching tabs away and back.
        carRow(list, 1).findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        idle(1500);
        assertEquals(1, ((ListView) list.findViewById(R.id.list)).getCount());
        assertEquals(1, cars().size());
        assertEquals("78", cars().get(0).id);
        click(main, R.id.tab_btn_home);
        click(main, R.id.tab_btn_mine);
        idle(1000);
        assertEquals("2.0G 豪华版", text(main, R.id.text_car_name));
    }

    @Test
    public void carRecordBuysEachDoneOrderAgain() {
        MainActivity main = startMain();
        Activity list = myCars(main);
        ListView records = firstCarsRecord(list);
        int bought = 0;
        // getItemAtPosition counts header rows, so the loop starts after them. Buy again is hidden
        // only for status 2, and two of the three orders offer it.
        for (int i = records.getHeaderViewsCount(); i < records.getCount(); i++) {
            Order order = (Order) records.getItemAtPosition(i);
            View again = row(records, i).findViewById(R.id.btn_pay);
            assertEquals(order.status == 2 ? View.GONE : View.VISIBLE, again.getVisibility());
            if (again.getVisibility() == View.VISIBLE) {
                again.performClick();
                idle(1500);
                Fragment pay = list.getFragmentManager().findFragmentById(R.id.fragment);
                assertTrue(pay instanceof BookPayFragment);
                assertEquals(order.bizName, text(list, R.id.text_biz_name));
                // The pay fragment gets an EntityBook under param1 whose seller id matches the
                // order's shop id.
                assertEquals(String.valueOf(order.shopId), ((EntityBook) pay.getArguments().getSerializable("param1")).seller.id);
                click(list, R.id.btn_left);
                idle(300);
                bought++;
            }
        }
        assertEquals(2, bought);
    }

    @Test
    public void carRecordListsItsOrdersAndEditKeepsTheDates() {
        MainActivity main = startMain();
        Activity list = myCars(main);
        ListView records = firstCarsRecord(list);
        int header = records.getHeaderViewsCount();
        // The first car's record lists three orders below its header.
        assertEquals(3, records.getCount() - header);
        View first = row(records, header);
        assertEquals("万象汽车美容", ((TextView) first.findViewById(R.id.text_shop_name)).getText().toString());

        // The car button on the record screen opens the edit form, filled with the car's dates and
        // plate.
        click(list, R.id.btn_car);
        idle(500);
        assertEquals("2014-01-01", text(list, R.id.text_time_buy));
        assertEquals("2015-01-01", text(list, R.id.text_time_maintain));
        assertEquals("闽A12345", text(list, R.id.text_chepai));
        type(list, R.id.text_km, "15000");
        click(list, R.id.btn_confirm);
        awaitDialog().findViewById(R.id.btn_confirm).performClick();
        idle(1500);

        Car car = cars().get(0);
        // Only the mileage was typed, so the saved date fields must still hold the expected stored
        // epoch-second values.
        assertEquals("15000", car.mile);
        assertEquals("1388534400", car.buyDate);
        assertEquals("1420070400", car.lastTime);
    }
}
