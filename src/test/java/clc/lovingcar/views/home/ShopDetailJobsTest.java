/*
 * Checks the shop detail screen that opens from the first home ad, which is shop 16. The screen
 * must show its header texts and counts, jump to its complaint section, and dial the shop, and
 * each section row must lead to its own screen. Login gates are covered as well: a login that the
 * rate or complain button asked for must go on to that button's screen. The review list is checked
 * for paging and likes, where a like counts once per review even when the list is opened a second
 * time. openShop, rows and openSection are shared helpers; openSection finds section rows by their
 * adapter type.
 */
package clc.lovingcar.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import clc.lovingcar.AppHarness;
import clc.lovingcar.R;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.views.LoginGlobalFragment;
import clc.lovingcar.views.MainActivity;
import clc.lovingcar.views.SubActivity;
import clc.lovingcar.views.adapter.ShopDetailAdapter;
import clc.lovingcar.views.complain.ComplainFragment;
import clc.lovingcar.views.mine.BookCommentFragment;
import clc.lovingcar.views.mine.MycarAddActivity;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailJobsTest extends AppHarness {

    /** Opens shop 16 from the first home ad, as a user taps it. */
    static Activity openShop(MainActivity main) {
        ViewPager ads = (ViewPager) main.findViewById(R.id.viewpager_home_ad);
        // The helper waits for the adapter and for at least one attached page, because a page view
        // must exist before it can be clicked. The short idle then runs pending work before the
        // left edges are compared.
        await(() -> ads.getAdapter().getCount() > 0 && ads.getChildCount() > 0);
        idle(200);
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (ads.getChildAt(i).getLeft() == ads.getScrollX()) {
                ads.getChildAt(i).performClick();
            }
        }
        return openStarted(main);
    }

    static ListView rows(Activity activity, int id) {
        // The cast is unchecked, so id must name a PullToRefleshLoadmoreListView.
        return ((PullToRefleshLoadmoreListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Opens the screen behind the section row of that type, as tapping it does. */
    static Activity openSection(Activity shop, int type) {
        ListView rows = rows(shop, R.id.list);
        // Because of its header views the ListView wraps the adapter in a HeaderViewListAdapter,
        // so adapter index i maps to list position i plus the header count. For example, with one
        // header, adapter row 3 is clicked at position 4.
        ShopDetailAdapter adapter = (ShopDetailAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row of that type gets a click, not only the first, and the method returns
            // whatever openStarted gives for the shop.
            if (adapter.getType(i) == type) {
                rows.performItemClick(null, i + rows.getHeaderViewsCount(), i);
            }
        }
        return openStarted(shop);
    }

    @Test
    public void shopDetailShowsTheShopItsServicesAndSections() {
        MainActivity main = startMain();
        Activity shop = openShop(main);
        assertEquals("仓山车护士", text(shop, R.id.tx_shop_name));
        assertEquals("电话:0591-88000005", text(shop, R.id.tx_tel));
        // Comments and complaints each count 11 for this shop, and one further service is listed.
        assertEquals("共有11位车主点评", text(shop, R.id.commit_count_num));
        assertEquals("累计评论(11)", text(shop, R.id.btn_comment));
        assertEquals("投诉记录(11)", text(shop, R.id.btn_complains));
        assertEquals("更多服务(1)", text(shop, R.id.text));

        ListView rows = rows(shop, R.id.list);
        ShopDetailAdapter adapter = (ShopDetailAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        click(shop, R.id.btn_complains);
        idle(200);
        // The complaint-count button must scroll the list so that the complaint title row, which
        // getTitlePosition locates, becomes the first visible position.
        assertEquals(adapter.getTitlePosition(ShopDetailAdapter.TYPE_TITLE_COMPLAIN), rows.getFirstVisiblePosition());

        click(shop, R.id.btn_phone);
        Intent dial = shadowOf(shop).getNextStartedActivity();
        // The phone button must send ACTION_DIAL with the shop's number as a tel: URI, the same
        // number the header shows.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0591-88000005", dial.getDataString());

        // After apiDown, tapping the first home shop row must still start a screen, and that
        // screen must then show the network-error toast.
        apiDown();
        ListView home = rows(main, R.id.list);
        home.performItemClick(null, home.getHeaderViewsCount(), 0);
        openStarted(main);
        assertEquals("网络错误", toast());
    }

    @Test
    public void loggedInUserComplainsAboutOrRatesTheShop() {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        click(main, R.id.tab_btn_home);
        Activity shop = openShop(main);
        click(shop, R.id.btn_right);
        Intent complain = shadowOf(shop).getNextStartedActivity();
        assertEquals(ComplainFragment.class.getName(), complain.getStringExtra(SubActivity.EXTRA_FRAGMENT));
        // The complaint screen receives seller id 16 as a long under param1.
        assertEquals(16L, complain.getBundleExtra(SubActivity.EXTRA_ARGS).getLong("param1"));

        click(shop, R.id.btn_score);
        idle(300);
        // Rating swaps the fragment inside the same SubActivity; no new activity is started.
        assertTrue(((SubActivity) shop).getFragmentManager().findFragmentById(R.id.fragment) instanceof BookCommentFragment);
    }

    @Test
    public void aLoginThatAButtonAskedForGoesOnToItsScreen() {
        MainActivity main = startMain();
        // Each button tapped while logged out leads to a login, and once that login succeeds the
        // original target must open. The car panel leads to MycarAddActivity, scoring shows
        // BookCommentFragment for this shop, and the complaint button starts ComplainFragment for
        // shop 16, this time with a second account.
        click(main, R.id.car_default);
        loginForResult(main, "13800000000", "123456");
        assertEquals(MycarAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Account.sharedAccount().logout();
        Activity shop = openShop(main);
        click(shop, R.id.btn_score);
        loginForResult(shop, "13800000000", "123456");
        idle(300);
        assertTrue(shop.getFragmentManager().findFragmentById(R.id.fragment) instanceof BookCommentFragment);
        assertEquals("仓山车护士", text(shop, R.id.text_name));

        // btn_left leaves the rating fragment before the third case, and the logout makes the next
        // button ask for login again.
        click(shop, R.id.btn_left);
        Account.sharedAccount().logout();
        click(shop, R.id.btn_right);
        loginForResult(shop, "13800000001", "123456");
        Intent complain = shadowOf(shop).getNextStartedActivity();
        assertEquals(ComplainFragment.class.getName(), complain.getStringExtra(SubActivity.EXTRA_FRAGMENT));
        assertEquals(16L, complain.getBundleExtra(SubActivity.EXTRA_ARGS).getLong("param1"));
    }

    @Test
    public void complaintRecordsRateTheShopOnceLoggedIn() {
        MainActivity main = startMain();
        Activity records = openSection(openShop(main), ShopDetailAdapter.TYPE_MORE_COMPLAIN);
        click(records, R.id.btn_right);
        // While logged out, btn_right on the complaint records screen starts a SubActivity that
        // hosts LoginGlobalFragment. After loginOn, the same button opens the rating fragment in
        // place.
        Activity login = openStarted(records);
        assertEquals(LoginGlobalFragment.class.getName(), login.getIntent().getStringExtra(SubActivity.EXTRA_FRAGMENT));
        loginOn(login, "13800000000", "123456");

        click(records, R.id.btn_right);
        idle(300);
        assertTrue(records.getFragmentManager().findFragmentById(R.id.fragment) instanceof BookCommentFragment);
        assertEquals("仓山车护士", text(records, R.id.text_name));
    }

    @Test
    public void reviewsPageAndALikeCountsOnceAcrossScreens() {
        MainActivity main = startMain();
        login(main, "13800000000", "123456");
        click(main, R.id.tab_btn_home);
        Activity shop = openShop(main);
        Activity reviews = openSection(shop, ShopDetailAdapter.TYPE_MORE_COMENT);
        assertEquals("共有11位车主评价", text(reviews, R.id.total_comment_count));
        PullToRefleshLoadmoreListView list = (PullToRefleshLoadmoreListView) reviews.findViewById(R.id.list);
        ListView rows = list.getRefreshableView();
        int header = rows.getHeaderViewsCount();
        // Data rows are the count minus header and footer views. The first page holds 10 of the 11
        // reviews, the next scroll adds the last one, and a further scroll leaves canLoadMore
        // false until a pull to refresh and a new scroll make it true again.
        assertEquals(10, rows.getCount() - header - rows.getFooterViewsCount());
        scrollToEnd(list);
        assertEquals(11, rows.getCount() - header - rows.getFooterViewsCount());
        scrollToEnd(list);
        assertFalse(list.canLoadMore());
        pullToRefresh(list);
        scrollToEnd(list);
        assertTrue(list.canLoadMore());

        // The first like moves the count from (0) to (1), and the row is looked up again each
        // time. A second click must leave the count at (1).
        View first = row(rows, header);
        assertEquals("(0)", ((android.widget.TextView) first.findViewById(R.id.tx_good)).getText().toString());
        first.findViewById(R.id.layout_good).performClick();
        idle(1000);
        first = row(rows, header);
        assertEquals("(1)", ((android.widget.TextView) first.findViewById(R.id.tx_good)).getText().toString());
        first.findViewById(R.id.layout_good).performClick();
        idle(1000);
        assertEquals("(1)", ((android.widget.TextView) row(rows, header).findViewById(R.id.tx_good)).getText().toString());

        // A freshly opened review list must still show (1) on that review and refuse another like,
        // so the liked state outlives the first screen.
        Activity again = openSection(shop, ShopDetailAdapter.TYPE_MORE_COMENT);
        View liked = row(rows(again, R.id.list), rows(again, R.id.list).getHeaderViewsCount());
        assertEquals("(1)", ((android.widget.TextView) liked.findViewById(R.id.tx_good)).getText().toString());
        liked.findViewById(R.id.layout_good).performClick();
        idle(1000);
        assertEquals("(1)", ((android.widget.TextView) row(rows(again, R.id.list), rows(again, R.id.list).getHeaderViewsCount())
                .findViewById(R.id.tx_good)).getText().toString());

        // With the API down, liking the second review must leave its count text as it was.
        apiDown();
        int second = rows(again, R.id.list).getHeaderViewsCount() + 1;
        String count = ((android.widget.TextView) row(rows(again, R.id.list), second).findViewById(R.id.tx_good)).getText().toString();
        row(rows(again, R.id.list), second).findViewById(R.id.layout_good).performClick();
        idle(1000);
        assertEquals(count, ((android.widget.TextView) row(rows(again, R.id.list), second).findViewById(R.id.tx_good)).getText().toString());
    }

    @Test
    public void purchaseAndComplaintRecordsLoadMoreRows() {
        MainActivity main = startMain();
        Activity shop = openShop(main);
        // Each of the two record lists must start with at least 10 data rows and grow after a
        // scroll to the end.
        for (int type : new int[]{ShopDetailAdapter.TYPE_MORE_PURHCASE, ShopDetailAdapter.TYPE_MORE_COMPLAIN}) {
            Activity records = openSection(shop, type);
            PullToRefleshLoadmoreListView list = (PullToRefleshLoadmoreListView) records.findViewById(R.id.list);
            ListView rows = list.getRefreshableView();
            int extra = rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            assertTrue(rows.getCount() - extra >= 10);
            int before = rows.getCount();
            scrollToEnd(list);
            assertTrue(rows.getCount() > before);
        }
    }
}
