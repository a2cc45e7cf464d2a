package clc.lovingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import clc.lovingcar.app.AppContext;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Composite;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.subviews.pullToRefresh.PullToRefreshListView;
import clc.lovingcar.views.MainActivity;
import clc.lovingcar.views.SubActivity;
import rx.plugins.RxJavaHooks;
import stub.ApiServer;

/**
 * Runs the app as the start does: a fresh API stand-in for each run, SERVER_HOST pointed at it,
 * MainActivity built under Robolectric, and the main looper idled while requests answer.
 */
public abstract class AppHarness {

    protected ApiServer server;

    /** What the app threw where Rx hands it to the thread's handler, which on a device ends the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    /** The activities that openStarted built, with the controllers that move them through their lives. */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    /** Leaves the activity for another screen and comes back, as the system pauses and resumes it. */
    protected static void leaveAndReturn(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
        idle(300);
    }

    /** Closes the activity for good, as the back key and the system do. */
    protected static void close(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().destroy();
    }

    /** Requests (work on Rx's background threads) not yet done. */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        RxJavaHooks.setOnScheduleAction(action -> {
            REQUESTS.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    REQUESTS.decrementAndGet();
                }
            };
        });
        server = new ApiServer(0);
        AppContext.SERVER_HOST = server.apiUrl();
        Account.sharedAccount().logout();
        // ButterKnife takes clicks again on the looper's next turn; a test that stopped before it
        // must not leave the next one's clicks dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void stopServer() {
        CONTROLLERS.clear();
        server.stop();
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed", crashes.get(0));
        }
    }

    /** The gallery's media provider: the host's part, answering with the files that a test made. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Presses and lets go at that point, held as long as an ordinary tap (150 ms). */
    protected static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pulls the list down from its top and lets go, as a user's pull to refresh does. */
    protected static void pullToRefresh(PullToRefreshListView list) {
        long t = SystemClock.uptimeMillis();
        int far = (int) (100 * list.getResources().getDisplayMetrics().density);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 10 + far / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 10 + far, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 10 + far, 0));
        idle(1500);
    }

    /** Picks a photo made here from the gallery through the capture view's camera slot. */
    protected static void pickPhoto(Activity activity, int color) throws Exception {
        ViewGroup capture = (ViewGroup) activity.findViewById(R.id.grid_capture);
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int before = capture.getChildCount();
        pickFromGallery(activity, photo.getAbsolutePath());
        assertTrue(await(() -> capture.getChildCount() == before + 1));
        idle(100);
    }

    /** Picks the gallery row that has that file path (none for null) through the camera slot. */
    protected static void pickFromGallery(Activity activity, String path) {
        ViewGroup capture = (ViewGroup) activity.findViewById(R.id.grid_capture);
        View slot = capture.getChildAt(capture.getChildCount() - 1);
        tap(capture, slot.getLeft() + 5, slot.getTop() + 5);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Gallery.path = path;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
    }

    /**
     * Keeps the stand-in busy with a request whose body has not come yet, as a slow network does:
     * the app's requests wait until the returned socket is closed.
     */
    protected Socket holdServer() throws Exception {
        Socket socket = new Socket("127.0.0.1", new URL(server.apiUrl()).getPort());
        socket.getOutputStream().write("POST /new/api.php HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 10\r\n\r\n".getBytes("UTF-8"));
        socket.getOutputStream().flush();
        return socket;
    }

    /** Sends the app's requests where the stand-in serves nothing (HTTP 404), as when the API is down. */
    protected void apiDown() {
        AppContext.SERVER_HOST = server.apiUrl().replace("api.php", "down.php");
    }

    /** What the stand-in answers to that query, as its raw JSON. */
    protected String ask(String query) throws Exception {
        try (Scanner in = new Scanner(new URL(server.apiUrl() + "?" + query).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        return main;
    }

    /** Idles the main looper for the given time and until the requests started meanwhile deliver. */
    protected static void idle(long millis) {
        long start = System.currentTimeMillis();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        } while (System.currentTimeMillis() < start + millis
                || (REQUESTS.get() > 0 && System.currentTimeMillis() < start + millis + 10000));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, ten seconds at most. */
    protected static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Builds the activity that the given one started last, as the system would. */
    protected static Activity openStarted(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            idle(1000);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the mine tab of the given main screen and waits for the mine overview. */
    protected static void login(MainActivity main, String phone, String password) {
        click(main, R.id.tab_btn_mine);
        idle(300);
        type(main, R.id.et_login_phone, phone);
        type(main, R.id.et_login_password, password);
        click(main, R.id.btn_login);
        await(() -> main.findViewById(R.id.mine_name) != null && Account.sharedAccount().userInfo.get() != null);
        idle(300);
    }

    /** Scrolls the list to its last row and lets it come to rest, as a user's fling does. */
    protected static void scrollToEnd(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(view, "mOnScrollListener");
        listener.onScroll(view, view.getCount() - 1, 1, view.getCount());
        listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle(1500);
    }

    /** The shops that a shop list (its rows of composites) shows, in order. */
    protected static List<Seller> shops(ListView rows) {
        List<Seller> shops = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof Composite && ((Composite) item).type == Composite.Type.SHOP) {
                shops.add(((Composite) item).seller);
            }
        }
        return shops;
    }

    /** The position of the first service row with that name (any service row for null). */
    protected static int serviceRow(ListView rows, String name) {
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof Composite && ((Composite) item).type == Composite.Type.SERVICE
                    && (name == null || name.equals(((Composite) item).seller.serviceItems.get(((Composite) item).subIndex).bizName))) {
                return i;
            }
        }
        throw new AssertionError("no service " + name);
    }

    /** The row view that the list's adapter gives for that position. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits for the app's own dialog (one with a confirm button) and returns it. */
    protected static Dialog awaitDialog() {
        if (!await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null)) {
            throw new AssertionError("no dialog");
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the login screen that a screen started for a result, and hands the result back. */
    protected static Activity loginForResult(Activity from, String phone, String password) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity login = Robolectric.buildActivity(SubActivity.class, request.intent).setup().get();
        loginOn(login, phone, password);
        shadowOf(from).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        return login;
    }

    /** Logs in on a login screen that a screen opened, and waits for it to close. */
    protected static void loginOn(Activity login, String phone, String password) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        if (!await(login::isFinishing)) {
            throw new AssertionError("login did not finish");
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
