package clc.lovingcar.views.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import clc.lovingcar.AppHarness;
import clc.lovingcar.R;
import clc.lovingcar.models.entities.Ask;
import clc.lovingcar.models.entities.Review;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.views.MainActivity;
import clc.lovingcar.views.SubActivity;

@RunWith(RobolectricTestRunner.class)
public class PointsCardJobsTest extends AppHarness {

    private static Activity points(MainActivity main) {
        click(main, R.id.tab_btn_mine);
        click(main, R.id.btn_mine_point);
        return openStarted(main);
    }

    @Test
    public void pointsListByDateAndExchangeWithinTheTotal() {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        Activity points = points(main);
        assertEquals("3000积分", BookingJobsTest.totalPoints(points));
        assertEquals(2, ((ListView) points.findViewById(R.id.list_get)).getCount());
        assertEquals(1, ((ListView) points.findViewById(R.id.list_pay)).getCount());

        click(points, R.id.btn_time_start);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2015, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1500);
        assertEquals("2015-05-20", text(points, R.id.text_time_start));
        assertEquals(1, ((ListView) points.findViewById(R.id.list_get)).getCount());

        click(points, R.id.btn_how_use_score);
        Intent help = shadowOf(points).getNextStartedActivity();
        assertEquals(WebFragment.class.getName(), help.getStringExtra(SubActivity.EXTRA_FRAGMENT));

        click(points, R.id.btn_right);
        idle(300);
        assertEquals("当前积分 3000分", text(points, R.id.text_point));
        type(points, R.id.et_point, "5000");
        click(points, R.id.btn_submit);
        assertTrue(await(() -> "积分不足".equals(toast())));
        type(points, R.id.et_point, "1000");
        click(points, R.id.btn_submit);
        assertTrue(await(() -> "当前积分 2000分".equals(text(points, R.id.text_point))));

        click(points, R.id.btn_left);
        idle(1500);
        assertEquals("2000积分", BookingJobsTest.totalPoints(points));
        assertEquals("2015-05-20", text(points, R.id.text_time_start));
        points.finish();
        click(main, R.id.tab_btn_home);
        click(main, R.id.tab_btn_mine);
        idle(300);
        assertEquals("2000分", text(main, R.id.mine_point));
    }

    @Test
    public void interactionListsTheUsersQuestionsReviewsAndComplaints() {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        click(main, R.id.btn_mine_interaction);
        Activity interaction = openStarted(main);
        int[] buttons = {R.id.btn_ask, R.id.btn_comment, R.id.btn_complain};
        int[] counts = {1, 4, 0};
        for (int i = 0; i < buttons.length; i++) {
            click(interaction, buttons[i]);
            idle(1500);
            ListView list = (ListView) interaction.findViewById(R.id.list);
            assertEquals(counts[i], list.getCount());
            if (i == 0) {
                assertEquals("打蜡能保持多久", ((Ask) list.getItemAtPosition(0)).title);
            }
            if (i == 1) {
                assertEquals("张三", ((Review) list.getItemAtPosition(0)).username);
            }
            click(interaction, R.id.btn_left);
            assertTrue(interaction.findViewById(R.id.btn_ask) != null);
        }
    }

    @Test
    public void washCardShowsTheCardAndBooksNearestShopsPayingWithIt() {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        click(main, R.id.btn_mine_washcard);
        Activity card = openStarted(main);
        assertEquals("￥60", text(card, R.id.tx_price));
        assertEquals("8次", text(card, R.id.tx_num));

        click(card, R.id.btn_book);
        Activity shops = openStarted(card);
        ListView rows = ((PullToRefleshLoadmoreListView) shops.findViewById(R.id.list_service)).getRefreshableView();
        double last = -1;
        for (Seller shop : shops(rows)) {
            assertTrue(Double.valueOf(shop.distance) >= last);
            last = Double.valueOf(shop.distance);
        }
        assertTrue(last > 0);
        row(rows, serviceRow(rows, "精致洗车")).findViewById(R.id.btn_book).performClick();
        Activity pay = openStarted(shops);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_quan).getVisibility());
        assertTrue(pay.findViewById(R.id.check_quan).isSelected());
        click(pay, R.id.btn_submit);
        awaitDialog().findViewById(R.id.btn_confirm).performClick();

        click(main, R.id.btn_mine_washcard);
        card = openStarted(main);
        assertEquals("￥15", text(card, R.id.tx_price));
        assertEquals("7次", text(card, R.id.tx_num));
        click(card, R.id.btn_book);
        shops = openStarted(card);
        rows = ((PullToRefleshLoadmoreListView) shops.findViewById(R.id.list_service)).getRefreshableView();
        row(rows, serviceRow(rows, null)).findViewById(R.id.btn_book).performClick();
        pay = openStarted(shops);
        click(pay, R.id.btn_submit);
        assertEquals("洗车卡余额不够，请更换支付方式", toast());
    }

    @Test
    public void noWashCardIsSaidOnBooking() {
        MainActivity main = startMain();
        login(main, "13800000001", "123456");
        click(main, R.id.btn_mine_washcard);
        Activity card = openStarted(main);
        click(card, R.id.btn_book);
        assertEquals("未查询到您的洗车卡", toast());
    }
}
