/*
 * Keeps the application Context that init stores in a static field for the local cache.
 */
package clc.lovingcar.models.daos.cache;

import android.content.Context;

/**
 * 本地缓存数据的入口, 在 AppContext 初始化时设置.
 */
public class DataProvider {

    private static Context context;

    public static void init(Context context) {
        DataProvider.context = context;
    }
}
