/*
 * Holds app-wide state in static fields: the application Context, the server address, the version
 * code and two cached network flags. init must run first: it stores the Context that
 * isNetworkAvailable and the receiver read, fills the version code, hands the Context to
 * DataProvider and registers a receiver that refreshes the flags on each connectivity broadcast.
 */
package clc.lovingcar.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import clc.lovingcar.models.daos.cache.DataProvider;
import clc.lovingcar.util.Utils;

/**
 * AppContext, generally initialized through the Application object
 */

public class AppContext {

    public static String SERVER_HOST = "http://www.carservice.example/new/api.php";


    /**
     * Null until init runs.
     */
    public static String APP_VERSION_CODE;


    private static Context context;

    private static AppContext appContext;

    private AppContext() {
    }

    /**
     * get the global Context
     *
     * @return context
     */
    public static Context getContext() {
        return context;
    }

    public static synchronized void init(Context context) {
        // Assigned first, because isNetworkAvailable and the receiver's updateNetwork read this
        // static field, not a passed Context.
        AppContext.context = context;

        initAppParames(context);

        initUser(context);

        DataProvider.init(context);

        // No reference to the receiver is kept, so nothing here can unregister it.
        context.registerReceiver(new NetworkReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void initUser(Context context) {

    }


    private static void initAppParames(Context context) {
        APP_VERSION_CODE = String.valueOf(Utils.getAppVersionCode(context));
    }

    public static synchronized AppContext getInstance() {
        if (appContext == null) {
            appContext = new AppContext();
        }
        return appContext;
    }

    /**
     * 判断wifi是否是活动的.
     *
     * @return
     */
    public static boolean isWifiActive() {
        return NetworkReceiver.isWifiActive;
    }

    public static boolean isNetworkAvailable() {
        // Queries Utils on each call, so it does not wait for a broadcast.
        return Utils.isNetworkAvailable(context);
    }

    /**
     * 判断网络是否可用. 这个值在收到网络变化广播时更新, 可能不是最新的, 需要时可再调用
     * {@link Utils#isNetworkAvailable(Context)}.
     *
     * @return
     */
    public static boolean hasAvailableNetwork() {
        if (!NetworkReceiver.hasAvailableNetwork) {

        }
        // Cached flag, false until a connectivity broadcast reaches the receiver.
        return NetworkReceiver.hasAvailableNetwork;
    }

    private static class NetworkReceiver extends BroadcastReceiver {

        private static boolean isWifiActive = false;
        private static boolean hasAvailableNetwork = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                updateNetwork();
            }
        }

        /**
         * Reads the outer static context, not the one given to onReceive.
         */
        private void updateNetwork() {
            isWifiActive = Utils.isWiFiActive(context);
            hasAvailableNetwork = Utils.isNetworkAvailable(context);
        }
    }

}
