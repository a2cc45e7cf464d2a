/*
 * Exercises booking and paying for a service, and the booking records on the mine tab. A booking
 * starts from a service row of the home list and opens the pay screen, where the tests pick a
 * date, pay by points or submit. They then open the bookings screen, whose list0 holds open orders
 * and list1 done ones, and check the Order items, the fragment shown in R.id.fragment, and the
 * points screen. AccountJobsTest also uses the static helpers to book from home.
 */
package clc.lovingcar.views.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.Socket;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import clc.lovingcar.AppHarness;
import clc.lovingcar.R;
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.models.entities.Review;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.views.MainActivity;
import clc.lovingcar.views.SubActivity;
import clc.lovingcar.views.complain.ComplainFragment;

@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest extends AppHarness {

    /** Taps the book button of the home list's service row with that name. */
    static Activity bookFromHome(MainActivity main, String service) {
        // The home list is a pull-to-refresh view, so the row is looked up in its inner ListView.
        ListView rows = ((PullToRefleshLoadmoreListView) main.findViewById(R.id.list)).getRefreshableView();
        row(rows, serviceRow(rows, service)).findViewById(R.id.btn_book).performClick();
        return openStarted(main);
    }

    /**
     * Opens the bookings screen from the mine tab.
     */
    static Activity bookings(MainActivity main) {
        click(main, R.id.tab_btn_mine);
        click(main, R.id.btn_mine_book);
        return openStarted(main);
    }

    /** The points total of the points screen (rows have a text_point of their own). */
    static String totalPoints(Activity points) {
        // Only the direct children of the list's parent are scanned, so a text_point inside a list
        // row cannot match.
        android.view.ViewGroup root = (android.view.ViewGroup) points.findViewById(R.id.list_get).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.text_point) {
                return ((TextView) root.getChildAt(i)).getText().toString();
            }
        }
        throw new AssertionError("no total");
    }

    static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void bookAtTheShopOnAPickedDateThenSeeItInTheOpenBookings() {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        click(main, R.id.tab_btn_home);
        // The pay screen is opened under a locale whose decimal separator is a comma, and the
        // default is restored even if opening fails. The price check below would then catch text
        // formatted with the default locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        Activity pay;
        try {
            pay = bookFromHome(main, "普通洗车");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("普通洗车", text(pay, R.id.text_biz_name));
        assertEquals("¥25.0", text(pay, R.id.text_biz_price));
        assertEquals("1.6L 自动舒适版 大众 朗逸 2015", text(pay, R.id.text_car_name));

        click(pay, R.id.text_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 11 shows as 12 in the time field. Leaving and
        // returning checks that the picked date is kept.
        picker.updateDate(2026, 11, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        leaveAndReturn(pay);
        assertEquals("2026-12-25", text(pay, R.id.text_time));
        click(pay, R.id.btn_yuding);
        // The reservation button starts a SubActivity for WebFragment, and the test only checks
        // the intent.
        assertEquals(WebFragment.class.getName(), shadowOf(pay).getNextStartedActivity().getStringExtra(SubActivity.EXTRA_FRAGMENT));
        type(pay, R.id.text_request, "上午十点");
        click(pay, R.id.btn_submit);
        awaitDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(pay.isFinishing());

        Activity book = bookings(main);
        Order order = (Order) ((ListView) book.findViewById(R.id.list0)).getItemAtPosition(0);
        assertEquals("普通洗车", order.bizName);
        assertEquals("上午十点", order.remark);
        // The new booking heads the open list with status 2. Its bookDate string holds epoch
        // milliseconds, which format back to the picked day.
        assertEquals(2, order.status);
        assertEquals("2026-12-25", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.valueOf(order.bookDate))));
    }

    @Test
    public void payingWithPointsNeedsEnoughPointsAndSpendsThem() {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        click(main, R.id.tab_btn_home);
        Activity pay = bookFromHome(main, "精致洗车");
        click(pay, R.id.check_point);
        click(pay, R.id.btn_submit);
        // The finer wash costs more points than the account holds, so paying by points is refused
        // with a toast.
        assertEquals("积分不够，请更换支付方式", toast());
        pay.finish();

        pay = bookFromHome(main, "普通洗车");
        click(pay, R.id.check_point);
        leaveAndReturn(pay);
        click(pay, R.id.btn_submit);
        awaitDialog().findViewById(R.id.btn_confirm).performClick();

        click(main, R.id.tab_btn_mine);
        click(main, R.id.btn_mine_point);
        Activity points = openStarted(main);
        click(points, R.id.btn_pay);
        ListView spent = (ListView) points.findViewById(R.id.list_pay);
        // Every character other than digits and minus is stripped, so a row text of -2500 followed
        // by a unit keeps just -2500. Spending 2500 of 3000 leaves a total of 500.
        assertEquals("-2500", ((TextView) row(spent, 0).findViewById(R.id.text_point)).getText().toString().replaceAll("[^-0-9]", ""));
        assertEquals("500积分", totalPoints(points));
    }

    @Test
    public void bookingRecordsOpenOrdersAndDoneOnesWithBuyAgainAndComplain() throws Exception {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        Activity book = bookings(main);
        ListView open = (ListView) book.findViewById(R.id.list0);
        ListView done = (ListView) book.findViewById(R.id.list1);
        // The test account has two open orders and three done ones.
        assertEquals(2, open.getCount());
        assertEquals(3, done.getCount());

        open.performItemClick(null, 0, 0);
        idle(1500);
        assertTrue(shown(book) instanceof BookOrderFragment);
        assertEquals(View.VISIBLE, book.findViewById(R.id.container_shop).getVisibility());
        assertTrue(text(book, R.id.text_shop_name).length() > 0);
        click(book, R.id.btn_left);

        done.performItemClick(null, 0, 0);
        idle(1500);
        assertTrue(shown(book) instanceof BookRecordFragment);
        Order order = (Order) done.getItemAtPosition(0);
        click(book, R.id.btn_complain);
        idle(300);
        ComplainFragment complain = (ComplainFragment) shown(book);
        // The complain fragment receives the order's shop id under param1, and its back button
        // stays visible.
        assertEquals(order.shopId, complain.getArguments().getLong("param1"));
        assertEquals(View.VISIBLE, book.findViewById(R.id.btn_left).getVisibility());
        click(book, R.id.btn_left);

        // With the server held, pay is tapped and the screen is left before the reply arrives. The
        // late reply must not replace the bookings fragment.
        Socket slow = holdServer();
        click(book, R.id.btn_pay);
        click(book, R.id.btn_left);
        slow.close();
        idle(1500);
        assertTrue(shown(book) instanceof BookFragment);

        ((ListView) book.findViewById(R.id.list1)).performItemClick(null, 0, 0);
        idle(1500);
        click(book, R.id.btn_pay);
        idle(1500);
        // With the server answering, the same buy-again tap shows the pay fragment for the done
        // order's service.
        assertTrue(shown(book) instanceof BookPayFragment);
        assertEquals(order.bizName, text(book, R.id.text_biz_name));
    }

    @Test
    public void ratingADoneBookingShowsInTheShopsAndTheUsersReviews() throws Exception {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        Activity book = bookings(main);
        ListView done = (ListView) book.findViewById(R.id.list1);
        int rated = -1;
        // The loop keeps the last done order with status 6, and the test needs at least one such
        // order.
        for (int i = 0; i < done.getCount(); i++) {
            if (((Order) done.getItemAtPosition(i)).status == 6) {
                rated = i;
            }
        }
        Order order = (Order) done.getItemAtPosition(rated);
        done.performItemClick(null, rated, rated);
        idle(1500);
        click(book, R.id.btn_comment);
        idle(300);
        click(book, R.id.btn_submit);
        // Submitting without text is refused. A gallery path that does not exist gives the
        // add-picture-failed toast, and two photos are then added.
        assertEquals("请输入评价", toast());
        type(book, R.id.text_comment, "洗得很干净");
        pickFromGallery(book, "/no/such/photo.jpg");
        assertTrue(await(() -> "添加图片失败".equals(toast())));
        pickPhoto(book, 0xFFFF0000);
        pickPhoto(book, 0xFF00FF00);
        click(book, R.id.btn_submit);
        awaitDialog().findViewById(R.id.btn_confirm).performClick();
        idle(300);
        // The user's review list from the server must hold the text and two uploaded pictures.
        // Splitting on /uploads/ gives three parts for two links, so the count is one less than
        // the part count.
        String reviews = ask("ctl=review&act=reviewlist&reviewtype=2&userid=1001&begin=0&page=1");
        assertTrue(reviews.contains("洗得很干净"));
        assertEquals(2, reviews.split("/uploads/").length - 1);

        click(main, R.id.btn_mine_interaction);
        Activity interaction = openStarted(main);
        click(interaction, R.id.btn_comment);
        idle(1500);
        Review mine = (Review) ((ListView) interaction.findViewById(R.id.list)).getItemAtPosition(0);
        assertEquals("洗得很干净", mine.content);
        // The review shows score 3 even though the test never sets a rating, and it carries the
        // rated order's shop id as a string.
        assertEquals("3", mine.score);
        assertEquals(String.valueOf(order.shopId), mine.shopId);
    }
}
