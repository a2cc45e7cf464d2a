/*
 * Covers the service entry points on the home tab and the complain tab: the beauty assistant's
 * search by item and area, the maintenance assistant's car and plan, a complaint with photos, and
 * a consultation question. Each submission is checked in the screen itself. The complaint is also
 * checked through the API's ask list, and both submissions through the user's own list, which
 * myAsks reaches from the mine tab's interaction screen. The complaint test ends by calling
 * apiDown and expecting a network-error toast on the next submit.
 */
package clc.lovingcar.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import clc.lovingcar.AppHarness;
import clc.lovingcar.R;
import clc.lovingcar.models.entities.Ask;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.views.MainActivity;
import clc.lovingcar.views.mine.InteractionActivity;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends AppHarness {

    /**
     * The dialog layout must contain a text_content TextView, or findViewById returns null and
     * this line throws.
     */
    private static String dialogText(Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(R.id.text_content)).getText().toString();
    }

    /** Titles that the user's question or complaint list shows (mine tab → interaction). */
    private static String myAsks(MainActivity main, int button) {
        // Each call opens a fresh interaction screen from the mine tab, and button picks which
        // list that screen shows. The result is each item's title followed by ';', so items A and
        // B give "A;B;".
        click(main, R.id.tab_btn_mine);
        click(main, R.id.btn_mine_interaction);
        Activity interaction = openStarted(main);
        click(interaction, button);
        // The pause comes before the list's items are read and cast to Ask.
        idle(1500);
        ListView list = (ListView) interaction.findViewById(R.id.list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            titles.append(((Ask) list.getItemAtPosition(i)).title).append(';');
        }
        return titles.toString();
    }

    @Test
    public void beautyAssistantSearchesByItemAndArea() {
        MainActivity main = startMain();
        click(main, R.id.btn_service_beauty);
        Activity beauty = openStarted(main);
        // The header title is tapped first, and after a pause the screen must show five items,
        // five areas and the weather lines.
        click(beauty, R.id.header_beauty_title);
        idle(1500);
        Spinner items = (Spinner) beauty.findViewById(R.id.spinner_project);
        Spinner areas = (Spinner) beauty.findViewById(R.id.spinner_region);
        assertEquals(5, items.getCount());
        assertEquals(5, areas.getCount());
        assertEquals("气温：28.5℃ 多云", text(beauty, R.id.text_weather));
        assertEquals("适宜洗车", text(beauty, R.id.text_weather_introduce));

        // Index 2 in each spinner has to select a film item and the 仓山区 area, because every shop
        // the search finds must carry both.
        items.setSelection(2);
        areas.setSelection(2);
        click(beauty, R.id.btn_search);
        Activity found = openStarted(beauty);
        ListView rows = ((PullToRefleshLoadmoreListView) found.findViewById(R.id.list_service)).getRefreshableView();
        // The non-empty check stops the loop below from passing when no shops come back.
        assertFalse(shops(rows).isEmpty());
        for (Seller seller : shops(rows)) {
            assertEquals("仓山区", seller.location);
            assertTrue(seller.tags.contains("贴膜"));
        }
    }

    @Test
    public void maintainAssistantShowsTheCarAndItsPlan() {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        click(main, R.id.tab_btn_home);
        click(main, R.id.btn_service_maintain);
        Activity maintain = openStarted(main);
        click(maintain, R.id.header_maintain_title);
        idle(300);
        assertEquals("大众 朗逸 2015 1.6L 自动舒适版", text(maintain, R.id.text_car));
        assertEquals("12000", text(maintain, R.id.text_km));
        assertEquals("2015-01-01", text(maintain, R.id.text_last_time));

        // After the search, the digits in the plan title must equal the number of children in
        // list_maintain. For example, 有3项需要保养 needs 3 children; replaceAll strips every non-digit
        // to get that count.
        click(maintain, R.id.btn_search);
        idle(1500);
        String title = text(maintain, R.id.text_list_title);
        assertTrue(title, title.matches("有\\d+项需要保养"));
        assertEquals(title.replaceAll("\\D", ""), "" + ((ViewGroup) maintain.findViewById(R.id.list_maintain)).getChildCount());
        // The last service date is checked again to show that the search leaves it unchanged.
        assertEquals("2015-01-01", text(maintain, R.id.text_last_time));
    }

    @Test
    public void complaintWithPhotosIsSentAndListed() throws Exception {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        click(main, R.id.tab_btn_complain);
        click(main, R.id.btn_submit);
        // A submit with an empty title is refused with a toast.
        assertEquals("请输入投诉标题", toast());
        ViewGroup capture = (ViewGroup) main.findViewById(R.id.grid_capture);
        View slot = capture.getChildAt(0);
        // A touch that is cancelled, and a tap just right of the first slot, must each start
        // nothing, so no activity-for-result is pending afterward.
        long t = SystemClock.uptimeMillis();
        capture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slot.getLeft() + 5, slot.getTop() + 5, 0));
        capture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, slot.getLeft() + 5, slot.getTop() + 5, 0));
        tap(capture, slot.getRight() + 5, slot.getTop() + 5);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // A gallery pick with no data must end in the 添加图片失败 toast.
        pickFromGallery(main, null);
        assertTrue(await(() -> "添加图片失败".equals(toast())));

        // Two photos of different solid colours are added, and the stored complaint must later
        // hold two upload paths.
        pickPhoto(main, 0xFFFF0000);
        pickPhoto(main, 0xFF00FF00);
        type(main, R.id.complain_title, "服务态度差");
        type(main, R.id.complain_content, "等了两个小时");
        click(main, R.id.btn_submit);
        Dialog done = awaitDialog();
        assertEquals("投诉成功", dialogText(done));
        done.findViewById(R.id.btn_confirm).performClick();
        assertEquals("", text(main, R.id.complain_title));
        // After a success the form resets: the title is empty and the capture grid is back to a
        // single child.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.grid_capture)).getChildCount());

        String asks = ask("ctl=ask&act=asklist&type=1&userid=1001");
        assertTrue(asks.contains("服务态度差"));
        // Splitting on "/uploads/" gives one more piece than there are matches. With 2 paths the
        // split yields 3 pieces, so length - 1 is 2.
        assertEquals(2, asks.split("/uploads/").length - 1);

        assertTrue(myAsks(main, R.id.btn_complain).contains("服务态度差"));

        click(main, R.id.tab_btn_complain);
        type(main, R.id.complain_title, "又等了很久");
        type(main, R.id.complain_content, "没人接待");
        // The second submission comes after apiDown, so the same form must now end in the 网络错误
        // toast.
        apiDown();
        click(main, R.id.btn_submit);
        assertTrue(await(() -> "网络错误".equals(toast())));
    }

    @Test
    public void consultSendsAQuestionThatTheUserThenSees() {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        click(main, R.id.tab_btn_home);
        click(main, R.id.btn_service_consult);
        Activity consult = openStarted(main);
        click(consult, R.id.btn_submit);
        // An empty title is refused with a toast before any question is sent.
        assertEquals("请输入标题", toast());
        type(consult, R.id.text_title, "多久保养一次");
        type(consult, R.id.text_content, "朗逸一万公里");
        click(consult, R.id.btn_submit);
        Dialog done = awaitDialog();
        done.findViewById(R.id.btn_confirm).performClick();
        // Confirming the success dialog must finish the consult screen.
        assertTrue(consult.isFinishing());

        String mine = myAsks(main, R.id.btn_ask);
        // The new question must come first in the user's question list, and that list must contain
        // no complaint entries.
        assertTrue(mine, mine.startsWith("多久保养一次;"));
        assertFalse(mine.contains("投诉"));
    }
}
