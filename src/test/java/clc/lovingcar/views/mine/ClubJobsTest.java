package clc.lovingcar.views.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import clc.lovingcar.AppHarness;
import clc.lovingcar.R;
import clc.lovingcar.models.entities.CarCase;
import clc.lovingcar.models.entities.Topic;
import clc.lovingcar.subviews.IndicatorView;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.views.MainActivity;
import clc.lovingcar.views.SubActivity;
import clc.lovingcar.views.home.RefitDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest extends AppHarness {

    /** Logs in on the mine tab and opens the club's menu. */
    private static Activity club(MainActivity main) {
        click(main, R.id.tab_btn_mine);
        login(main, "13800000000", "123456");
        click(main, R.id.btn_mine_club);
        return openStarted(main);
    }

    private static Activity refitHall(MainActivity main) {
        Activity club = club(main);
        click(club, R.id.btn_refit);
        return openStarted(club);
    }

    private static ListView rows(Activity activity) {
        return ((PullToRefleshLoadmoreListView) activity.findViewById(R.id.list)).getRefreshableView();
    }

    /** Taps the refit hall's row of that case and opens the detail it launches. */
    private static Activity openCase(Activity hall, String caseId) {
        ListView rows = rows(hall);
        int i = caseRow(rows, caseId);
        rows.performItemClick(null, i, i);
        idle(1500);
        return openStarted(hall);
    }

    /** Lets the pager settle on that page, as the end of a swipe does. */
    private static void settle(ViewPager pager, int page) {
        ViewPager.OnPageChangeListener listener = ReflectionHelpers.getField(pager, "mOnPageChangeListener");
        pager.setCurrentItem(page, false);
        listener.onPageScrolled(page, 0, 0);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
    }

    private static int dot(Activity activity) {
        return ReflectionHelpers.getField(activity.findViewById(R.id.guide_indicator), "currentPosition");
    }

    private static int caseRow(ListView rows, String caseId) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) instanceof CarCase && caseId.equals(((CarCase) rows.getItemAtPosition(i)).id)) {
                return i;
            }
        }
        throw new AssertionError("no case " + caseId);
    }

    @Test
    public void refitHallRefreshesLoadsMoreAndOpensEveryCase() {
        // Case 4 comes without an image.
        List<Map<String, Object>> cases = ReflectionHelpers.callInstanceMethod(server, "table",
                ReflectionHelpers.ClassParameter.from(String.class, "carcases"));
        cases.get(1).put("blumimg", "");
        MainActivity main = startMain();
        Activity hall = refitHall(main);
        PullToRefleshLoadmoreListView list = (PullToRefleshLoadmoreListView) hall.findViewById(R.id.list);
        ListView rows = list.getRefreshableView();
        int extra = rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        assertEquals(10, rows.getCount() - extra);
        // A row that showed a case's image, handed back for a case without one, shows the default.
        // The row is looked up again on each check, as a layout may hand the list's rows around.
        View[] row = new View[1];
        assertTrue(await(() -> {
            row[0] = rows.getChildAt(caseRow(rows, "3") - rows.getFirstVisiblePosition());
            return shadowOf(((ImageView) row[0].findViewById(R.id.image_shop)).getDrawable()).getCreatedFromResId()
                    != R.mipmap.ic_shop_default;
        }));
        rows.getAdapter().getView(caseRow(rows, "4"), row[0], rows);
        idle(500);
        assertEquals(R.mipmap.ic_shop_default,
                shadowOf(((ImageView) row[0].findViewById(R.id.image_shop)).getDrawable()).getCreatedFromResId());
        scrollToEnd(list);
        assertEquals(12, rows.getCount() - extra);

        Activity last = openCase(hall, "14");
        assertEquals(RefitDetailFragment.class.getName(), last.getIntent().getStringExtra(SubActivity.EXTRA_FRAGMENT));
        assertEquals("全车改色", text(last, R.id.tx_conent));
    }

    @Test
    public void refitCaseShowsItsSupermanAndTopicsAndTakesAComment() {
        MainActivity main = startMain();
        Activity hall = refitHall(main);
        Activity detail = openCase(hall, "3");
        assertEquals("十年改装经验", text(detail, R.id.tx_name));
        click(detail, R.id.btn_phone);
        assertEquals("tel:13900000001", shadowOf(detail).getNextStartedActivity().getDataString());
        ListView topics = rows(detail);
        int header = topics.getHeaderViewsCount();
        assertEquals("第1条评论", ((Topic) topics.getItemAtPosition(header)).content);
        assertEquals("12", text(detail, R.id.tx_comment_num));

        EditText box = (EditText) detail.findViewById(R.id.et_comment);
        box.setText("很有型");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(await(() -> "评论成功".equals(toast())));
        idle(300);
        int count = topics.getAdapter().getCount();
        boolean shown = false;
        for (int i = 0; i < count; i++) {
            shown |= topics.getItemAtPosition(i) instanceof Topic && "很有型".equals(((Topic) topics.getItemAtPosition(i)).content);
        }
        assertTrue(shown);
        assertEquals("13", text(detail, R.id.tx_comment_num));

        Activity again = openCase(hall, "3");
        assertEquals("很有型", ((Topic) rows(again).getItemAtPosition(rows(again).getHeaderViewsCount())).content);
    }

    @Test
    public void loggedOutCommentBoxOffersALoginAndOpensAfterIt() {
        MainActivity main = startMain();
        Activity hall = refitHall(main);
        click(main, R.id.btn_mine_logout);
        Activity detail = openCase(hall, "4");
        assertNull(detail.findViewById(R.id.et_comment));
        click(detail, R.id.tx_login);
        loginForResult(detail, "13800000000", "123456");
        assertNotNull(detail.findViewById(R.id.et_comment));
    }

    @Test
    public void tappedImageOpensAtThatImageWithCounterAndDotsInStep() {
        MainActivity main = startMain();
        Activity detail = openCase(refitHall(main), "4");
        ViewPager pager = (ViewPager) detail.findViewById(R.id.image_pager);
        settle(pager, 2);
        assertEquals("2", text(detail, R.id.tx_current));
        assertEquals(1, dot(detail));
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(detail).getNextStartedActivity();
        Activity images = Robolectric.buildActivity(SubActivity.class, opened).setup().get();
        idle(300);
        assertEquals("2", text(images, R.id.tx_current));
        assertEquals("3", text(images, R.id.tx_total));
        assertEquals(1, dot(images));
        settle((ViewPager) images.findViewById(R.id.image_pager), 3);
        assertEquals("3", text(images, R.id.tx_current));
        assertEquals(2, dot(images));
    }

    @Test
    public void ownerShowHasItsGridAndSortBar() {
        MainActivity main = startMain();
        Activity club = club(main);
        click(club, R.id.btn_show);
        Activity show = openStarted(club);
        assertEquals("车主秀", text(show, R.id.tv_title));
        assertTrue(((GridView) show.findViewById(R.id.grid_show)).getCount() > 0);
        assertNotNull(show.findViewById(R.id.group_sort));
    }
}
