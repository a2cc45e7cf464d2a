/*
 * Drives the shop list screens in Robolectric: the wash and beauty category lists opened from the
 * home tab, and the list opened by a search. Each test starts the main screen and taps through to
 * a list activity. It then reads the Seller items behind that list's inner ListView through the
 * private helpers, which also sort by tapping a SortGroup child or send a synthetic pull-down
 * gesture. The assertions cover tag and name filters, sort order flips, refresh state, paging and
 * the end-of-data footer.
 */
package clc.lovingcar.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clc.lovingcar.AppHarness;
import clc.lovingcar.R;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.subviews.SortGroup;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.views.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ShopListJobsTest extends AppHarness {

    /**
     * Reads the sellers shown by the list_service view by going through its inner refreshable
     * ListView.
     */
    private static List<Seller> shops(Activity activity) {
        return shops(((PullToRefleshLoadmoreListView) activity.findViewById(R.id.list_service)).getRefreshableView());
    }

    /**
     * button is a child index of the sort group; tapping the same index again reverses the order,
     * as the first test checks, and idle(1500) gives the reloaded list time before it is read.
     */
    private static void sortBy(Activity activity, int button) {
        ((SortGroup) activity.findViewById(R.id.group_sort)).getChildAt(button).performClick();
        idle(1500);
    }

    /**
     * Sends a synthetic downward drag that starts at y 10, moves to 200 and then to 400 in 50 ms
     * steps, and is released at 400. The caller expects this 390-pixel pull to start a refresh.
     */
    private static void pull(PullToRefleshLoadmoreListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void categoryListSortsFlipsRefreshesAndLoadsMore() {
        MainActivity main = startMain();
        click(main, R.id.btn_service_wash);
        Activity wash = openStarted(main);
        List<Seller> shops = shops(wash);
        assertFalse(shops.isEmpty());
        for (Seller shop : shops) {
            assertTrue(shop.tags.contains("洗车"));
        }

        sortBy(wash, 1);
        shops = shops(wash);
        // Index 1 sorts by score, parsed from its string. The first tap puts the highest score
        // first; the second tap must make the first score strictly lower than the last, so the
        // data cannot have all scores equal.
        assertTrue(Float.valueOf(shops.get(0).score) >= Float.valueOf(shops.get(shops.size() - 1).score));
        sortBy(wash, 1);
        shops = shops(wash);
        assertTrue(Float.valueOf(shops.get(0).score) < Float.valueOf(shops.get(shops.size() - 1).score));

        PullToRefleshLoadmoreListView list = (PullToRefleshLoadmoreListView) wash.findViewById(R.id.list_service);
        pull(list);
        assertTrue(list.isRefreshing());
        // The refresh must end on its own, and idle(500) lets the reloaded list settle before
        // paging.
        assertTrue(await(() -> !list.isRefreshing()));
        idle(500);

        scrollToEnd(list);
        // Once the list is scrolled to the end and there is no further page, the footer shows the
        // no-more-data text.
        assertEquals("没有更多数据了", text(wash, R.id.load_more_text));
    }

    @Test
    public void beautyListLoadsMorePages() {
        MainActivity main = startMain();
        click(main, R.id.btn_service_beauty);
        Activity beauty = openStarted(main);
        int first = shops(beauty).size();
        // A page holds ten shops, so reaching the end must add a second page.
        assertEquals(10, first);
        scrollToEnd((PullToRefleshLoadmoreListView) beauty.findViewById(R.id.list_service));
        assertTrue(shops(beauty).size() > first);
    }

    @Test
    public void searchByServiceOrShopFindsTheMatchingShops() {
        MainActivity main = startMain();
        click(main, R.id.tab_btn_search);
        click(main, R.id.btn_search);
        // An empty keyword gives a toast and starts no activity.
        assertEquals("请输入关键词", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        type(main, R.id.search_keyword, "贴膜");
        click(main, R.id.btn_search);
        List<Seller> found = shops(openStarted(main));
        assertFalse(found.isEmpty());
        for (Seller shop : found) {
            assertTrue(shop.tags.contains("贴膜"));
        }

        // The popup switches the search from service tags to shop names, and the button label then
        // shows the shop mode.
        click(main, R.id.btn_service_pop);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_shop).performClick();
        assertEquals("商家", text(main, R.id.btn_service_pop));
        type(main, R.id.search_keyword, "洗车");
        click(main, R.id.btn_search);
        Activity list = openStarted(main);
        found = shops(list);
        // Exactly two shops have the keyword in their name; sort index 2 then orders them by lev,
        // highest first.
        assertEquals(2, found.size());
        for (Seller shop : found) {
            assertTrue(shop.name.contains("洗车"));
        }
        sortBy(list, 2);
        assertTrue(Integer.valueOf(shops(list).get(0).lev) >= Integer.valueOf(shops(list).get(1).lev));
    }
}
