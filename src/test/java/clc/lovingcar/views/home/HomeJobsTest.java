/*
 * Runs the home tab's user paths on a started MainActivity. The two ad pagers must fill, and
 * tapping the visible home ad must open a shop detail screen. The shop list must expand and
 * collapse grouped rows and keep paging in rows until it reports that no more are left. The car
 * panel must switch from its default view to the first car's details after login. Each shop launch
 * is checked through the intent sent to SubActivity, whose extras name the fragment class and
 * carry the seller in an args bundle.
 */
package clc.lovingcar.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import clc.lovingcar.AppHarness;
import clc.lovingcar.R;
import clc.lovingcar.models.entities.Composite;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.views.MainActivity;
import clc.lovingcar.views.SubActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppHarness {

    private static String openedFragment(Intent intent) {
        return intent.getStringExtra(SubActivity.EXTRA_FRAGMENT);
    }

    private static Seller openedSeller(Intent intent) {
        // If the intent has no args bundle, getBundleExtra returns null and this throws
        // NullPointerException before any assertion runs.
        return (Seller) intent.getBundleExtra(SubActivity.EXTRA_ARGS).getSerializable("seller");
    }

    @Test
    public void adsSwipeAcrossAllPagesAndAShopAdOpensItsShop() {
        MainActivity main = startMain();
        ViewPager homeAds = (ViewPager) main.findViewById(R.id.viewpager_home_ad);
        ViewPager serviceAds = (ViewPager) main.findViewById(R.id.viewpager_service_ad);
        // The test waits until both pagers have pages before asserting the expected counts of 3
        // home ads and 2 service ads.
        await(() -> homeAds.getAdapter().getCount() > 0 && serviceAds.getAdapter().getCount() > 0);
        assertEquals(3, homeAds.getAdapter().getCount());
        assertEquals(2, serviceAds.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            homeAds.setCurrentItem(i, false);
            idle(100);
        }
        homeAds.setCurrentItem(0, false);
        idle(100);
        // Only the child whose left edge equals the pager's scroll offset is the page on screen,
        // so after the return to item 0 only that page gets the click.
        for (int i = 0; i < homeAds.getChildCount(); i++) {
            View page = homeAds.getChildAt(i);
            if (page.getLeft() == homeAds.getScrollX()) {
                page.performClick();
            }
        }
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDetailFragment.class.getName(), openedFragment(opened));
        assertEquals("16", openedSeller(opened).id);
    }

    @Test
    public void shopListExpandsCollapsesLoadsMoreAndOpensAShop() {
        MainActivity main = startMain();
        PullToRefleshLoadmoreListView list = (PullToRefleshLoadmoreListView) main.findViewById(R.id.list);
        ListView rows = list.getRefreshableView();
        int count = rows.getCount();
        int open = -1;
        // The loop stops at the first OPEN composite row, because the loop condition fails once
        // open is no longer negative.
        for (int i = 0; i < rows.getCount() && open < 0; i++) {
            if (rows.getItemAtPosition(i) instanceof Composite && ((Composite) rows.getItemAtPosition(i)).type == Composite.Type.OPEN) {
                open = i;
            }
        }
        TextView more = (TextView) row(rows, open).findViewById(R.id.text_more);
        // subIndex on the OPEN row counts the hidden rows. For example, with 4 hidden rows the
        // label reads 点击展开更多(4), the list grows by 4, and the collapse label sits on row open + 4.
        int hidden = ((Composite) rows.getItemAtPosition(open)).subIndex;
        assertEquals("点击展开更多(" + hidden + ")", more.getText().toString());
        more.performClick();
        idle(200);
        assertEquals(count + hidden, rows.getCount());
        TextView less = (TextView) row(rows, open + hidden).findViewById(R.id.text_more);
        assertEquals("点击收起", less.getText().toString());
        less.performClick();
        idle(200);
        assertEquals(count, rows.getCount());

        // The first scroll to the end must add rows. The second must reach the end of the data,
        // which the load-more footer text reports.
        scrollToEnd(list);
        assertTrue(rows.getCount() > count);
        scrollToEnd(list);
        assertEquals("没有更多数据了", text(main, R.id.load_more_text));

        // Header views come first in the ListView, so position first is the first data row, and
        // the seller that opens must be that row's seller.
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(null, first, first);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDetailFragment.class.getName(), openedFragment(opened));
        assertEquals(((Composite) rows.getItemAtPosition(first)).seller.id, openedSeller(opened).id);
    }

    @Test
    public void carPanelShowsTheFirstCarWhenLoggedIn() {
        MainActivity main = startMain();
        // Before login the default car panel shows. After login and a return to home, the car info
        // panel must show the first car's name, purchase date and mileage.
        assertEquals(View.VISIBLE, main.findViewById(R.id.car_default).getVisibility());
        login(main, "13800000000", "123456");
        click(main, R.id.tab_btn_home);
        idle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.car_info).getVisibility());
        assertEquals("1.6L 自动舒适版", text(main, R.id.text_car_name));
        assertEquals("购车时间 2014-01-01", text(main, R.id.text_car_time));
        assertEquals("当前里程 12000公里", text(main, R.id.text_car_mile));
    }
}
